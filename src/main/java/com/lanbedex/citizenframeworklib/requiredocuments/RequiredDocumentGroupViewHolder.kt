/*
 * Binds a group header row made of a divider, spacers above and below it, and an optional title.
 * The first row hides the divider and both spacers. The bottom spacer's height switches between
 * two dimensions depending on whether the title is shown.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.view.View
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class RequiredDocumentGroupViewHolder(recycledView: View) : DetailItemViewHolder<RequiredDocumentListItemInterface>(recycledView) {

    private val title: TextView = recycledView.findViewById(R.id.required_doc_group_title)
    private val divider: View = recycledView.findViewById(R.id.required_doc_group_divider)
    private val dividerTopSpacer: View = recycledView.findViewById(R.id.divider_top_spacer)
    private val dividerBottomSpacer: View = recycledView.findViewById(R.id.divider_bottom_spacer)

    /**
     * Items that are not group items are skipped, so the row keeps whatever it showed last.
     */
    override fun bindData(item: RequiredDocumentListItemInterface, position: Int) {
        (item as? RequiredDocumentGroupListItem)?.let { groupListItem ->
            if (position == 0) {
                divider.visibility = View.GONE
                dividerTopSpacer.visibility = View.GONE
                dividerBottomSpacer.visibility = View.GONE
            } else {
                // Set back explicitly, because a recycled holder may still carry GONE from an
                // earlier bind at position 0.
                divider.visibility = View.VISIBLE
                dividerTopSpacer.visibility = View.VISIBLE
                dividerBottomSpacer.visibility = View.VISIBLE
            }
            val titleString = groupListItem.title
            if (titleString.isEmpty()) {
                title.visibility = View.GONE
                // Layout params are changed in place, so both branches must set the height, or a
                // recycled row keeps the other value.
                dividerBottomSpacer.layoutParams.height = itemView.context.resources.getDimensionPixelSize(R.dimen.divider_bottom_spacer_height_no_title)
            } else {
                title.text = titleString
                title.visibility = View.VISIBLE
                dividerBottomSpacer.layoutParams.height = itemView.context.resources.getDimensionPixelSize(R.dimen.divider_bottom_spacer_height_with_title)
            }
        }
    }
}
