/*
 * Tells DiffUtil how to compare list items: identity comes from each item's own isTheSame check,
 * while contents are reported as differing for every pair.
 */
package com.lanbedex.citizenframeworklib.genericcitizenlist

import androidx.recyclerview.widget.DiffUtil

object CitizenGenericListItemDiffCallback : DiffUtil.ItemCallback<CitizenGenericListItem>() {
    override fun areItemsTheSame(
        oldItem: CitizenGenericListItem,
        newItem: CitizenGenericListItem
    ): Boolean = oldItem.isTheSame(newItem)

    override fun areContentsTheSame(
        oldItem: CitizenGenericListItem,
        newItem: CitizenGenericListItem
    ): Boolean = false // Always return false so that onBindViewHolder always gets called
}
