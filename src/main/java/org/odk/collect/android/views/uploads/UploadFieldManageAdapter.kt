/*
 * Lists FormUploadItems in a RecyclerView, using FormUploadItemDiffCallback to work out updates.
 * Each row gets the read-only flag.
 */
package org.odk.collect.android.views.uploads

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import org.odk.collect.android.R

class UploadFieldManageAdapter(
    private val context: Context,
    private val readOnly: Boolean,
    private val onRemoveClick: (FormUploadItem) -> Unit
) : ListAdapter<FormUploadItem, UploadFieldManageViewHolder>(FormUploadItemDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadFieldManageViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.upload_field_manage_item, parent, false)
        // The holder reports only a position. Here it is turned back into the current item, so the
        // remove callback receives the FormUploadItem itself.
        return UploadFieldManageViewHolder(view, readOnly) { position ->
            onRemoveClick(getItem(position))
        }
    }

    override fun onBindViewHolder(holder: UploadFieldManageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
