/*
 * Reuses the generic uploads list but narrows it to uploads tied to one required document. That
 * document's ID reaches the fragment through the arguments set in newInstance, which also set
 * hideFAB to true. The category label is turned off because every remaining row shares the same
 * document.
 */
package com.lanbedex.citizenframeworklib.requiredocuments

import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.UploadData
import com.lanbedex.citizenframeworklib.uploads.UploadsFragment

class RequiredDocumentDetailsUploadsFragment : UploadsFragment() {

    companion object {
        private const val KEY_REQUIRED_DOCUMENT_ID = "requiredDocumentID"

        fun newInstance(requiredDocumentID: String): RequiredDocumentDetailsUploadsFragment {
            val fragment = RequiredDocumentDetailsUploadsFragment()
            fragment.arguments = bundleOf(KEY_REQUIRED_DOCUMENT_ID to requiredDocumentID, "hideFAB" to true)
            return fragment
        }
    }

    /**
     * Lazy, so the arguments are read on first use; a null ID matches only uploads whose
     * requiredDocumentID is also null.
     */
    private val requiredDocumentID: String? by lazy {
        requireArguments().getString(KEY_REQUIRED_DOCUMENT_ID)
    }

    override fun getDataListToDisplay(): MutableList<UploadData> {
        // The !! throws if the base list is null.
        return super.getDataListToDisplay()!!.filter { upload ->
            requiredDocumentID == upload.requiredDocumentID
        }.toMutableList()
    }

    override fun getEmptyText(): String {
        return getString(R.string.required_document_details_uploads_empty)
    }

    override fun shouldShowRequiredDocumentCategory(): Boolean = false
}
