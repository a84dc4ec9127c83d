package com.lanbedex.dm.core.ui.menus

import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.TextView
import com.lanbedex.dm.core.R
import java.util.Locale

object MenuBadgeFormatter {

    /**
     * Shows the [MenuItem] as an action view with a badge; the badge shows [badgeValue]
     * if it is greater than zero and is empty otherwise
     */
    fun formatBadge(
        menuItem: MenuItem,
        badgeValue: Int,
        layoutInflater: LayoutInflater
    ) {

        // Each call inflates a fresh badge view that replaces the item's current action view.
        val badge: TextView = layoutInflater.inflate(
            R.layout.menu_badge,
            null
        ) as TextView

        // Zero and negative values leave the badge empty. For example, 5 shows "5" while 0 and -3
        // show nothing.
        val formattedValue: String = if (badgeValue > 0) {
            String.format(Locale.getDefault(), "%d", badgeValue)
        } else {
            ""
        }
        badge.text = formattedValue

        menuItem.actionView = badge
    }
}
