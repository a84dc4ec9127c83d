package com.lanbedex.citizenframeworklib.help

import androidx.recyclerview.widget.DiffUtil

import com.lanbedex.citizenframeworklib.data.models.help.HelpListItem

/**
 * Identity is delegated to isSameAs on the old item, and contents are never compared, so every
 * kept item is redrawn.
 */
internal object HelpDiffUtilCallback : DiffUtil.ItemCallback<HelpListItem>() {
    override fun areItemsTheSame(oldItem: HelpListItem, newItem: HelpListItem): Boolean =
        oldItem.isSameAs(newItem)

    // Contents are never treated as unchanged, so items are always rebound
    override fun areContentsTheSame(oldItem: HelpListItem, newItem: HelpListItem): Boolean =
        false
}
