/*
 * Binds one required-document row: the icon, then title, subtitle and body text, with each text
 * view hidden when its text is empty. An overflow menu offering a single upload action appears
 * only when documents are required. Tapping upload hands the bound item to the listener passed in
 * by the adapter. Items of other row types are ignored, leaving the view as it was last bound.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.cardactions.Action
import com.lanbedex.dm.framework.views.OverflowButton

class RequiredDocumentViewHolder(private val onUploadClickListener: BaseDetailAdapter.OnItemClickListener<RequiredDocumentListItem>, recycledView: View) : DetailItemViewHolder<RequiredDocumentListItemInterface>(recycledView) {

    private val iconView: ImageView = recycledView.findViewById(R.id.row_list_large_leading_icon)
    private val titleView: TextView = recycledView.findViewById(R.id.row_list_heading)
    private val overflow: OverflowButton = recycledView.findViewById(R.id.row_list_overflow)
    private val subtitleView: TextView = recycledView.findViewById(R.id.row_list_subtitle)
    private val bodyView: TextView = recycledView.findViewById(R.id.row_list_body)

    override fun bindData(item: RequiredDocumentListItemInterface, position: Int) {
        val listItem = item as? RequiredDocumentListItem ?: return // bail if the item isn't a RequiredDocumentListItem

        // icon
        iconView.setImageDrawable(listItem.icon)
        iconView.visibility = View.VISIBLE

        // title
        setTextViewContent(titleView, listItem.title)

        // subtitle
        setTextViewContent(subtitleView, listItem.subtitle)

        // body
        val bodyOptionalTopPadding = bodyView.context.resources.getDimensionPixelSize(R.dimen.list_body_optional_top_padding)
        // Applied on every bind, before the text is set; this replaces the layout's padding, so
        // the left, right and bottom padding become 0.
        bodyView.setPadding(0, bodyOptionalTopPadding, 0, 0)
        setTextViewContent(bodyView, listItem.body)

        if (listItem.documentsRequired) {
            val actions = listOf(
                    Action(bodyView.context.getString(R.string.upload)) {
                        // The lambda captures this bind's listItem, so a recycled row reports the
                        // item it currently shows.
                        onUploadClickListener.onClick(listItem)
                    }
            )
            // show the upload action in the overflow menu
            overflow.actions.clear()
            // The earlier clear makes this a replacement, so a recycled row does not pile up
            // upload actions from earlier binds.
            overflow.actions.addAll(actions)
            overflow.visibility = View.VISIBLE
        } else {
            overflow.visibility = View.GONE
        }
    }

    private fun setTextViewContent(textView: TextView, text: CharSequence?) {
        // Null and empty text both hide the view, so a blank subtitle takes up no space.
        if (text == null || text.isEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }
}
