/*
 * Adapter for the discussion list. It inflates row_list for each holder and turns the holder's
 * position-based clicks into callbacks that receive the item.
 */
package com.lanbedex.dm.discussions.ui.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.DiscussionListData
import com.lanbedex.dm.framework.adapters.BaseDMAdapter
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

class DiscussionsAdapter constructor(
    private val context: Context,
    private val fileCacheUtil: BaseFileCacheUtil,
    private val onDiscussionClickListener: (DiscussionListData) -> Unit
) : BaseDMAdapter<DiscussionListData>(context, DiscussionDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscussionViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_list, parent, false)
        // The holder only reports a position. getItem looks up the item at click time, so the
        // callback gets the item currently at that position.
        return DiscussionViewHolder(view, fileCacheUtil) { position ->
            onDiscussionClickListener(getItem(position))
        }
    }

    override fun onBindViewHolder(holder: DetailItemViewHolder<DiscussionListData>, position: Int) {
        // When getItem yields null, the holder is left unbound and keeps whatever it last showed.
        val item = getItem(position) ?: return
        holder.bindData(item, position)
    }
}
