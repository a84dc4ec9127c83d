/*
 * Shows a conversation's posts as rows in a RecyclerView, using ListAdapter so list updates are
 * diffed: rows are matched by postID, and a row is redrawn when isContentEqualTo reports a change.
 * Each holder gets its long-press and attachment-tap listeners once, when it is created. The
 * listeners look up the current item at click time and forward it to the injected listener and
 * callback.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.databinding.RowPostBinding
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

open class ConversationPostsAdapter(
    private val fileCacheUtil: BaseFileCacheUtil,
    private val onRowLongPressListener: BasePostLongPressListener,
    private val onBinaryClickListener: (binary: BinaryData, post: PostListData) -> Unit
) : ListAdapter<PostListData, BasePostViewHolder>(PostDiffCallback()) {

    /**
     * Subclasses can override this to supply a different holder; onCreateViewHolder still wires
     * its listeners onto the binding, whichever holder is returned.
     */
    protected open fun createViewHolder(binding: RowPostBinding): BasePostViewHolder {
        return BasePostViewHolder(fileCacheUtil, binding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePostViewHolder {
        val binding = RowPostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = createViewHolder(binding)
        // Listeners are set once per holder rather than on every bind, so the item is resolved
        // from bindingAdapterPosition at click time and stays correct after recycling or list
        // shifts.
        binding.root.setOnLongClickListener { view ->
            val position = viewHolder.bindingAdapterPosition
            // NO_POSITION occurs while a holder is being removed or the list is mid-update;
            // returning false leaves the long press unconsumed.
            if (position == RecyclerView.NO_POSITION) return@setOnLongClickListener false
            val postListData = getItem(position)
            onRowLongPressListener.onLongPress(postListData, binding.postBubble)
            true
        }
        binding.postImageContainer.setOnClickListener { view ->
            val position = viewHolder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val postListData = getItem(position)
            // Only the first attachment is passed on; a tap on a post with no binaries is ignored.
            postListData.binaries.firstOrNull()?.let {
                onBinaryClickListener.invoke(it, postListData)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BasePostViewHolder, position: Int) {
        val postListData = getItem(position)
        holder.bindData(postListData)
    }

    private class PostDiffCallback : DiffUtil.ItemCallback<PostListData>() {
        override fun areItemsTheSame(oldItem: PostListData, newItem: PostListData): Boolean {
            // Identity is the postID, so an edited post is treated as a changed row rather than a
            // removal plus an insertion.
            return oldItem.postID == newItem.postID
        }

        override fun areContentsTheSame(oldItem: PostListData, newItem: PostListData): Boolean {
            // Only when this returns false for items with the same postID does DiffUtil rebind
            // that row.
            return oldItem.isContentEqualTo(newItem)
        }
    }
}
