/*
 * Binds a divider row. The title is visible only when it is non-empty, and the divider line and
 * top spacer are hidden at position 0. This way the first row of the list starts with no line or
 * extra space above it.
 */
package com.lanbedex.dm.framework.dynamic.personselect

import android.view.View
import android.widget.TextView
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.framework.R

class PersonSelectDividerViewHolder(itemView: View) : BasePersonSelectViewHolder(itemView) {
    private val titleView = itemView.findViewById<TextView>(R.id.client_group_title)
    private val dividerView = itemView.findViewById<View>(R.id.client_group_divider)
    private val topSpacing = itemView.findViewById<View>(R.id.divider_top_spacer)

    fun bindData(title: String?, position: Int) {
        val noTitle = TextValidator.isNullOrEmpty(title)
        titleView.visibility = if (noTitle) View.GONE else View.VISIBLE

        // A hidden title keeps the text a recycled row last had; the text is replaced only when a
        // new title is shown.
        if (!noTitle) {
            titleView.text = title
        }

        val isFirstElement = position == 0
        dividerView.visibility = if(isFirstElement) View.GONE else View.VISIBLE
        topSpacing.visibility = if(isFirstElement) View.GONE else View.VISIBLE
    }
}
