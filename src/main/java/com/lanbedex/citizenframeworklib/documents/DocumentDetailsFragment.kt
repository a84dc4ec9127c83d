/*
 * Builds a dynamic-screen fragment for the VIEW_DOCUMENT_DETAILS screen, seeded with the
 * document's fields as a map.
 */
package com.lanbedex.citizenframeworklib.documents

import com.lanbedex.citizenframeworklib.data.models.DocumentData
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment

class DocumentDetailsFragment : DynamicScreenFragment() {

    companion object {
        private const val KEY_DOCUMENT_HEADER_ID = "documentHeaderID"

        fun newInstance(documentData: DocumentData): DocumentDetailsFragment {
            val fragment = DocumentDetailsFragment()
            // Besides the generic screen arguments, the document header id is stored on its own
            // under KEY_DOCUMENT_HEADER_ID.
            fragment.arguments = createArguments("VIEW_DOCUMENT_DETAILS", documentData.toMap()).apply {
                putString(KEY_DOCUMENT_HEADER_ID, documentData.documentHeaderID)
            }
            return fragment
        }
    }
}
