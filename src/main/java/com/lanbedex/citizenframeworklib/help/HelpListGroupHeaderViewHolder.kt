/*
 * Holds a section header row in the help list, such as the top questions or topics heading; each
 * bind copies the item's display text into its TextView.
 */
package com.lanbedex.citizenframeworklib.help

import android.view.View
import android.widget.TextView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.help.HelpListItem
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class HelpListGroupHeaderViewHolder(itemView: View) :
    DetailItemViewHolder<HelpListItem>(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.row_help_group_header)

    override fun bindData(item: HelpListItem, position: Int) {
        textView.text = item.displayText
    }
}
