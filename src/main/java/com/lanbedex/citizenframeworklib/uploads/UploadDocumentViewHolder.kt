/*
 * Holds one row of the document-type list. bindData wires the info button to the given expand
 * handler and uses the document identifier as the row's transition name for shared-element
 * transitions. It also shows the info button only when the help text is non-blank and sets the
 * label from displayName.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R

class UploadDocumentViewHolder<DOC: UploadDocument>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    //==============================================================================================
    //
    // Properties
    //
    //==============================================================================================

    private val labelView: TextView
    private val infoView: Button

    //==============================================================================================
    //
    // Constructor
    //
    //==============================================================================================

    init {
        // Both views are looked up once per holder and then reused on every bind.
        labelView = itemView.findViewById(R.id.row_document_type_name)
        // Its click listener is replaced on each bind, so a recycled holder always calls the
        // handler with the document it was most recently bound to.
        infoView = itemView.findViewById(R.id.row_document_type_info)
    }

    //==============================================================================================
    //
    // Methods
    //
    //==============================================================================================

    fun bindData(uploadDocument: DOC, expandHandler: (DOC) -> Unit) {

        // Assign handler to expand button
        infoView.setOnClickListener { expandHandler(uploadDocument) }

        // Set transition name to identifier to ensure a shared element transition is possible
        itemView.transitionName = uploadDocument.identifier

        // Adjust info button visibility
        infoView.isVisible = !uploadDocument.helpText.isNullOrBlank()

        // Bind data to view
        labelView.setText(uploadDocument.displayName)
    }
}
