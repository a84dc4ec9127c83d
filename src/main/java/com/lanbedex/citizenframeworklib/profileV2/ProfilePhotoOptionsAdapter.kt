/*
 * Shows ProfilePhotoOptionAction rows in a RecyclerView through ListAdapter. ListAdapter compares
 * each newly submitted list with the old one using the callback below and updates only the rows
 * that changed. A tapped row's item is passed to the onOptionClick lambda given at construction.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.lanbedex.citizenframeworklib.R

class ProfilePhotoOptionsAdapter(
    private val onOptionClick: (ProfilePhotoOptionAction) -> Unit
) : ListAdapter<ProfilePhotoOptionAction, ProfilePhotoOptionViewHolder>(ProfilePhotoOptionDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfilePhotoOptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bottomsheet_list_entry, parent, false)
        return ProfilePhotoOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfilePhotoOptionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener captures this position's item, so a recycled holder gets a new listener on
        // every bind.
        holder.itemView.setOnClickListener { onOptionClick(item) }
    }

    class ProfilePhotoOptionDiffCallback : DiffUtil.ItemCallback<ProfilePhotoOptionAction>() {
        /**
         * Rows count as the same item when their labels match, so the label works as the identity
         * of an option.
         */
        override fun areItemsTheSame(oldItem: ProfilePhotoOptionAction, newItem: ProfilePhotoOptionAction): Boolean =
            oldItem.text == newItem.text

        /**
         * Data class equality also compares icon and callback, and a lambda is equal only to
         * itself, so a rebuilt option counts as changed.
         */
        override fun areContentsTheSame(oldItem: ProfilePhotoOptionAction, newItem: ProfilePhotoOptionAction): Boolean =
            oldItem == newItem
    }
}
