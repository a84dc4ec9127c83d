/*
 * Compares message entries for list diffing: entries match by message ID, and their contents are
 * always reported as changed.
 */
package com.lanbedex.citizenframeworklib.messages

import androidx.recyclerview.widget.DiffUtil

import com.lanbedex.citizenframeworklib.data.models.MessageData

object MessageDiffCallback : DiffUtil.ItemCallback<MessageData>() {
  override fun areItemsTheSame(oldItem: MessageData, newItem: MessageData) =
      oldItem.messageID == newItem.messageID

  override fun areContentsTheSame(oldItem: MessageData, newItem: MessageData) = false
}
