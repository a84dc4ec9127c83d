/*
 * Makes the conversation posts adapter bind each row with DiscussionPostViewHolder. The listeners
 * pass through to the parent unchanged, and the file cache is also kept here to build each holder.
 */
package com.lanbedex.dm.discussions.ui.conversation

import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.databinding.RowPostBinding
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

class DiscussionPostsAdapter(
    private val fileCacheUtil: BaseFileCacheUtil,
    onRowLongPressListener: BasePostLongPressListener,
    onBinaryClickListener: (BinaryData, PostListData) -> Unit
) : ConversationPostsAdapter(fileCacheUtil, onRowLongPressListener, onBinaryClickListener) {
    override fun createViewHolder(binding: RowPostBinding): BasePostViewHolder {
        return DiscussionPostViewHolder(fileCacheUtil, binding)
    }
}
