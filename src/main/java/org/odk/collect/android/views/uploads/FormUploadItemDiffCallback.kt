package org.odk.collect.android.views.uploads

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same upload when their ids match; data class equality tells whether a row changed.
 */
object FormUploadItemDiffCallback : DiffUtil.ItemCallback<FormUploadItem>() {
    override fun areItemsTheSame(oldItem: FormUploadItem, newItem: FormUploadItem): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: FormUploadItem, newItem: FormUploadItem): Boolean =
        oldItem == newItem
}
