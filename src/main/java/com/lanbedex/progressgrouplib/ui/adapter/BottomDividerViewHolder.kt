/*
 * Binds a bottom divider row, which has no data to show.
 */
package com.lanbedex.progressgrouplib.ui.adapter

import android.view.View

class BottomDividerViewHolder(itemView: View) : ProgressGroupViewHolder(itemView) {
    override fun bind(rowData: ProgressGroupRowData) {
        //nothing
    }
}
