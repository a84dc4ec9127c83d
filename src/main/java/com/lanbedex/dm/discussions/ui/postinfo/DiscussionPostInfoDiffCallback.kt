/*
 * Matches old and new participants by username when a list is submitted to the participant
 * adapters.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import androidx.recyclerview.widget.DiffUtil
import com.lanbedex.dm.discussions.data.PostInfoParticipant

internal object DiscussionPostInfoDiffCallback : DiffUtil.ItemCallback<PostInfoParticipant>() {
    override fun areItemsTheSame(oldItem: PostInfoParticipant, newItem: PostInfoParticipant): Boolean {
        return oldItem.username == newItem.username
    }

    /**
     * This always returns false, so rows matched by username are rebound on every submit.
     */
    override fun areContentsTheSame(oldItem: PostInfoParticipant, newItem: PostInfoParticipant) = false
}
