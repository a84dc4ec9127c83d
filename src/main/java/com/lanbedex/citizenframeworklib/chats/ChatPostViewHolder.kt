/*
 * Binds chat rows through the base post row logic, then hides the read icon on every post and
 * bolds the sender name on posts the current user did not send.
 */
package com.lanbedex.citizenframeworklib.chats

import android.graphics.Typeface.BOLD
import android.view.View
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.databinding.RowPostBinding
import com.lanbedex.dm.discussions.ui.conversation.BasePostViewHolder
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

class ChatPostViewHolder(
    fileCacheUtil: BaseFileCacheUtil,
    binding: RowPostBinding
) : BasePostViewHolder(fileCacheUtil, binding) {

    override fun bindData(postListData: PostListData) {
        super.bindData(postListData)

        // Runs after super.bindData, so these changes override what the base binding set.
        binding.postReadIcon.visibility = View.GONE

        if (postListData.sentByCurrentUser.not()) {
            binding.postSender.setTypeface(null, BOLD)
        }

    }
}
