/*
 * Shows a list of PostInfoParticipant rows through ListAdapter, which diffs each submitted list
 * with DiscussionPostInfoDiffCallback. Each view holder gets a newly inflated row binding and the
 * same file cache util given to the adapter. Binding passes the participant at the position to the
 * holder's bindData.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lanbedex.dm.discussions.data.PostInfoParticipant
import com.lanbedex.dm.discussions.databinding.RowPostInfoParticipantBinding
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

/**
 * The participant rows of one group (read by, or not read by) of the post info screen.
 */
internal class DiscussionPostInfoAdapter(
    private val fileCacheUtil: BaseFileCacheUtil
) : ListAdapter<PostInfoParticipant, DiscussionPostInfoParticipantViewHolder>(DiscussionPostInfoDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscussionPostInfoParticipantViewHolder {
        // The binding is inflated with attachToParent false, because the RecyclerView attaches the
        // row itself.
        return DiscussionPostInfoParticipantViewHolder(
            RowPostInfoParticipantBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            fileCacheUtil
        )
    }

    override fun onBindViewHolder(holder: DiscussionPostInfoParticipantViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }
}
