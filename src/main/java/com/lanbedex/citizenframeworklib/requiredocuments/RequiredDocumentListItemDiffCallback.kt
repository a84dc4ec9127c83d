/*
 * Tells DiffUtil which rows match across list updates: document rows by internalID, group rows by
 * title, and never dividers or rows of different kinds. Contents are always reported as changed,
 * so every matched row is rebound.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import androidx.recyclerview.widget.DiffUtil

object RequiredDocumentListItemDiffCallback : DiffUtil.ItemCallback<RequiredDocumentListItemInterface>() {

    override fun areItemsTheSame(oldItem: RequiredDocumentListItemInterface, newItem: RequiredDocumentListItemInterface): Boolean {
        return if (oldItem is RequiredDocumentListItem && newItem is RequiredDocumentListItem) {
            oldItem.internalID == newItem.internalID
        } else if (oldItem is RequiredDocumentGroupListItem && newItem is RequiredDocumentGroupListItem) {
            // Two groups with equal titles count as the same row.
            oldItem.title == newItem.title
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItem: RequiredDocumentListItemInterface, newItem: RequiredDocumentListItemInterface): Boolean {
        // any time `areItemsTheSame` returns true, the item is always rebound,
        // even if its contents are the same.
        return false
    }
}
