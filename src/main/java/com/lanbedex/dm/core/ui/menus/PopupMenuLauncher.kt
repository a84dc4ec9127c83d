/*
 * Builds a PopupMenu anchored to a view, inflates the given menu resource into it and attaches the
 * click listener. It forces icons to show and enables group dividers, lets the caller adjust
 * items, then shows the menu.
 */
package com.lanbedex.dm.core.ui.menus

import android.view.Menu
import android.view.View
import androidx.annotation.MenuRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat

object PopupMenuLauncher {

    fun showMenu(
        anchorView: View,
        @MenuRes menuResID: Int,
        callback: PopupMenu.OnMenuItemClickListener,
        menuOperations: ((Menu) -> Unit)? = null,
        gravity: Int? = null
    ) {
        val context = anchorView.context
        val menu = PopupMenu(context!!, anchorView)
        gravity?.let {
            menu.gravity = gravity
        }

        menu.menuInflater.inflate(menuResID, menu.menu)
        menu.setOnMenuItemClickListener(callback)

        /* Shows the icons of the menu items */
        menu.setForceShowIcon(true)

        /* Allows menu groups to be separated by a divider */
        MenuCompat.setGroupDividerEnabled(menu.getMenu(), true)

        // This runs after inflation and before show, so caller changes such as hiding items apply
        // to the visible menu.
        menuOperations?.run {
            this(menu.getMenu())
        }

        menu.show()
    }
}
