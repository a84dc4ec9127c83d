package com.lanbedex.dm.framework.masterdetail

/**
 * The pane arrangements of a master/detail screen: one pane, or two panes showing two lists or a
 * list and its details.
 */
enum class LayoutPanes {
    SINGLE, DOUBLE_LIST, DOUBLE_DETAILS
}
