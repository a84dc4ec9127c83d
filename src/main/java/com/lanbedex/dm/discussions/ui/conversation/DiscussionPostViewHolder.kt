/*
 * Binds a discussion post row by adding a sender text color and a read indicator to the shared
 * base binding.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.view.View

import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.databinding.RowPostBinding
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

class DiscussionPostViewHolder(
    fileCacheUtil: BaseFileCacheUtil,
    binding: RowPostBinding
) : BasePostViewHolder(fileCacheUtil, binding) {
    override fun bindData(postListData: PostListData) {
        super.bindData(postListData)
        // setTextColor is called only when userColor is non-null.
        postListData.userColor?.apply { binding.postSender.setTextColor(this) }

        // Visible only for the user's own posts that participants have seen, so a received post
        // that has been seen stays hidden.
        binding.postReadIcon.visibility =
            if (postListData.sentByCurrentUser && postListData.seenByParticipants)
                View.VISIBLE else View.GONE
    }
}
