/*
 * Conversation posts adapter that keeps the base adapter's behaviour and listeners but creates
 * ChatPostViewHolder rows, so chat posts get the chat-specific binding.
 */
package com.lanbedex.citizenframeworklib.chats

import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.databinding.RowPostBinding
import com.lanbedex.dm.discussions.ui.conversation.BasePostLongPressListener
import com.lanbedex.dm.discussions.ui.conversation.BasePostViewHolder
import com.lanbedex.dm.discussions.ui.conversation.ConversationPostsAdapter
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

class ChatPostsAdapter(
    val fileCacheUtil: BaseFileCacheUtil,
    onRowLongPressListener: BasePostLongPressListener,
    onBinaryClickListener: (BinaryData, PostListData) -> Unit,
) : ConversationPostsAdapter(fileCacheUtil, onRowLongPressListener, onBinaryClickListener) {

    /**
     * Each holder gets the shared file cache util along with its row binding.
     */
    override fun createViewHolder(binding: RowPostBinding): BasePostViewHolder {
        return ChatPostViewHolder(fileCacheUtil, binding)
    }
}
