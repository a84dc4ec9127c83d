package com.lanbedex.dm.core.ui.menus

import android.view.Menu
import android.view.MenuItem

/**
 * Adds an item to the menu, titled with the string resource [titleResID] or else with
 * [titleString], optionally checkable and with an icon shown as an action if there is room.
 */
fun Menu.addMenuItem(
    groupId: Int = Menu.NONE,
    itemId: Int,
    order: Int,
    titleResID: Int? = null,
    titleString: String? = null,
    isCheckable: Boolean = false,
    iconResID: Int? = null
): MenuItem {
    val menuItem = if (titleResID != null) {
        add(groupId, itemId, order, titleResID)
    } else {
        add(groupId, itemId, order, titleString)
    }
    menuItem.isCheckable = isCheckable
    iconResID?.let {
        menuItem.setIcon(it)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }
    return menuItem
}

/**
 * Adds an item titled [item] to the menu.
 */
fun Menu.addMenuItem(groupId: Int = Menu.NONE, itemId: Int, order: Int, item: CharSequence): MenuItem =
    add(groupId, itemId, order, item)
