/*
 * Supplies UploadDocument items to a RecyclerView of row_document_type rows, with
 * UploadDocumentViewHolder doing the binding. Row taps go to the owning fragment's onItemClick.
 * Info-button taps open ViewTextActivity with the document's name and help text.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.ViewTextActivity

class UploadDocumentsAdapter<T: UploadDocument>(private val fragment: UploadDocumentsFragment<T>) :
    ListAdapter<T,
            UploadDocumentViewHolder<T>>(UploadDocumentDiffCallback()) {

    //==============================================================================================
    //
    // Methods
    //
    //==============================================================================================

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadDocumentViewHolder<T> {
        val inflater = LayoutInflater.from(parent.context)

        // Inflate view
        val itemView = inflater.inflate(R.layout.row_document_type, parent, false)
        val holder = UploadDocumentViewHolder<T>(itemView)
        // The listener is set once per holder and reads the position at click time, so it always
        // acts on the item currently bound.
        itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            // NO_POSITION means the row no longer maps to an item, for example while it is being
            // removed, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            fragment.onItemClick(getItem(position))
        }

        // Return holder
        return holder
    }

    override fun onBindViewHolder(holder: UploadDocumentViewHolder<T>, position: Int) {
        // Null help text is shown as an empty string.
        holder.bindData(getItem(position)) { uploadDocument ->
            ViewTextActivity.launchActivity(
                fragment.requireContext(),
                uploadDocument.displayName,
                uploadDocument.helpText ?: ""
            )
        }
    }
}
