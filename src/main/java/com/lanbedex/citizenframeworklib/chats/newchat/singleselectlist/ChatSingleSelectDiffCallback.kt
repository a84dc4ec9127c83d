package com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist

import androidx.recyclerview.widget.DiffUtil

/**
 * Matches rows by ID and always treats their contents as changed.
 */
object ChatSingleSelectDiffCallback : DiffUtil.ItemCallback<ChatSingleSelectItemData>() {
    override fun areItemsTheSame(
        oldItem: ChatSingleSelectItemData,
        newItem: ChatSingleSelectItemData
    ): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * The view model mutates the selected flag on the same item objects, so comparing them would
     * find no change and skip the rebind.
     */
    override fun areContentsTheSame(
        oldItem: ChatSingleSelectItemData,
        newItem: ChatSingleSelectItemData
    ): Boolean {
        // Items are mutable, so this is always false
        return false
    }
}
