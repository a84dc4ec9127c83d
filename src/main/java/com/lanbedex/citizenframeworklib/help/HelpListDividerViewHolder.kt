/*
 * Holds a divider row in the help list; binding sets nothing, so the row keeps its inflated layout
 * unchanged.
 */
package com.lanbedex.citizenframeworklib.help

import android.view.View

import com.lanbedex.citizenframeworklib.data.models.help.HelpListItem
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class HelpListDividerViewHolder(itemView: View) :
    DetailItemViewHolder<HelpListItem>(itemView) {
    override fun bindData(item: HelpListItem, position: Int) {
    }
}
