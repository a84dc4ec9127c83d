/*
 * Compares discussion rows for DiffUtil, matching them by discussion ID.
 */
package com.lanbedex.dm.discussions.ui.list

import androidx.recyclerview.widget.DiffUtil

import com.lanbedex.dm.discussions.data.DiscussionListData

object DiscussionDiffCallback : DiffUtil.ItemCallback<DiscussionListData>() {

    override fun areItemsTheSame(oldItem: DiscussionListData, newItem: DiscussionListData): Boolean {
        return oldItem.discussionID == newItem.discussionID
    }

    /**
     * @return Always false
     */
    override fun areContentsTheSame(oldItem: DiscussionListData, newItem: DiscussionListData): Boolean {
        // Because contents never count as equal, each row kept by ID across an update is still
        // reported as changed and rebound.
        return false
    }
}
