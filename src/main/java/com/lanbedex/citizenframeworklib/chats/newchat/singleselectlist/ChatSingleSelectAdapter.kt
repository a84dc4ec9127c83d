/*
 * Shows the pick-one rows in a RecyclerView and reports the tapped item to a callback. Rows are
 * diffed by ChatSingleSelectDiffCallback as new lists are submitted.
 */
package com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R

class ChatSingleSelectAdapter(
    private val onItemSelected: (singleSelectItemData: ChatSingleSelectItemData) -> Unit,
) : ListAdapter<ChatSingleSelectItemData, ChatSingleSelectViewHolder>(
    ChatSingleSelectDiffCallback
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatSingleSelectViewHolder {
        val delegate = ChatSingleSelectViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_chat_single_select,
                parent,
                false
            )
        )
        // The listener is attached once per holder and resolves the position at click time, so it
        // follows the row after list changes.
        delegate.itemView.setOnClickListener {
            val position = delegate.bindingAdapterPosition
            // NO_POSITION occurs while a row is being removed or the layout is pending, so such
            // clicks are ignored.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = getItem(position)
            onItemSelected(item)
        }

        return delegate
    }

    override fun onBindViewHolder(holder: ChatSingleSelectViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
