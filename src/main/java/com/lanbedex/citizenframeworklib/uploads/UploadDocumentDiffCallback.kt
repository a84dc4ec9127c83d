package com.lanbedex.citizenframeworklib.uploads

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Upload documents with the same identifier are the same row; rows are compared by equality.
 */
class UploadDocumentDiffCallback<T : UploadDocument> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.identifier == newItem.identifier

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem == newItem
}
