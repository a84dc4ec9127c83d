/*
 * Adapts a flat list of required-document entries to three row kinds: group headers, document rows
 * and dividers. getItemViewType picks a view type from each item's class, and onCreateViewHolder
 * inflates the matching layout and holder. Document rows get the upload listener when their holder
 * is built. At bind time they get the optional details listener or are made non-clickable. List
 * updates are diffed through RequiredDocumentListItemDiffCallback, which is handed to
 * BaseDMAdapter.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.adapters.BaseDetailAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class RequiredDocumentsAdapter(
    context: Context, private val onUploadClickListener: BaseDetailAdapter.OnItemClickListener<RequiredDocumentListItem>,
    private val onDetailsClickListener: BaseDetailAdapter.OnItemClickListener<RequiredDocumentListItem>?
) :
    BaseDMAdapter<RequiredDocumentListItemInterface>(
        context,
        RequiredDocumentListItemDiffCallback
    ) {

    companion object {
        private const val VIEW_TYPE_GROUP = 0
        private const val VIEW_TYPE_REQUIRED_DOCUMENT = 1
        private const val VIEW_TYPE_DIVIDER = 2
    }

    /**
     * Any item that is none of the three classes throws, and so does a null item, because `is` is
     * false for null.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is RequiredDocumentGroupListItem -> VIEW_TYPE_GROUP
            is RequiredDocumentListItem -> VIEW_TYPE_REQUIRED_DOCUMENT
            is RequiredDocumentDividerListItem -> VIEW_TYPE_DIVIDER
            else -> throw IllegalArgumentException("Unknown type at position $position: ${getItem(position)?.javaClass?.name}")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailItemViewHolder<RequiredDocumentListItemInterface> {
        // Handles only the values returned by getItemViewType. Any other value is rejected rather
        // than given an empty row.
        return when (viewType) {
            VIEW_TYPE_GROUP -> {
                val view = inflateView(R.layout.required_document_group_list_item, parent)
                RequiredDocumentGroupViewHolder(view)
            }
            VIEW_TYPE_REQUIRED_DOCUMENT -> {
                // Document rows reuse the generic row_list layout. The upload listener is fixed
                // per holder, so it is not set again on rebind.
                val view = inflateView(R.layout.row_list, parent)
                RequiredDocumentViewHolder(onUploadClickListener, view)
            }
            VIEW_TYPE_DIVIDER -> {
                val view = inflateView(R.layout.required_document_divider_list_item, parent)
                RequiredDocumentDividerViewHolder(view)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type: $viewType")
            }
        }
    }

    override fun onBindViewHolder(
        holder: DetailItemViewHolder<RequiredDocumentListItemInterface>,
        position: Int
    ) {
        val item = getItem(position)
        holder.bindData(item, position)
        // Holders are recycled, so each bind sets the click state again. With no details listener,
        // the listener and clickability are cleared and the background is removed. Group and
        // divider rows are left untouched.
        if (item is RequiredDocumentListItem) {
            onDetailsClickListener?.let {
                // The lambda captures the bound item, so a click reports the item from the last
                // bind and does not look up a position.
                holder.itemView.setOnClickListener { _ -> onDetailsClickListener.onClick(item) }
            } ?: run {
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
                holder.itemView.background = null
            }
        }
    }

    private fun inflateView(layoutId: Int, parent: ViewGroup): View {
        // attachToRoot is false because the RecyclerView attaches the holder's view itself, while
        // parent still supplies layout params.
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }
}
