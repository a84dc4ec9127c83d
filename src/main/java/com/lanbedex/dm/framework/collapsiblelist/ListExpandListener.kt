package com.lanbedex.dm.framework.collapsiblelist

/**
 * Told when a [CollapsibleList] is fully expanded and when the height it shows changes.
 */
interface ListExpandListener {
    fun onExpand()

    /**
     * @param height how far the list is expanded above its collapsed height, in pixels
     */
    fun onHeightChange(height: Int)
}
