/*
 * Lists the document types a user can choose for an upload, filtered either by an allowed list of
 * type codes or by a case type. The host activity must implement DocumentTypeContainer, which is
 * told when the view loads and which type was clicked. onCreate clears the UploadDocumentResult
 * message, and onResume shows any message set since then as an alert with an OK button.
 * listUploadDocuments loads types through DocumentTypeLoader on the IO dispatcher.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.utils.AlertUtil
import com.lanbedex.dm.framework.utils.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A simple [UploadDocumentsFragment] subclass.
 * Use the [DocumentTypeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DocumentTypeFragment : UploadDocumentsFragment<DocumentTypeData>() {

    interface DocumentTypeContainer {
        fun onDocumentTypeSelected(documentType: DocumentTypeData)
        fun onDocumentTypeFragmentLoad()
    }

    companion object {
        private const val KEY_CASE_TYPE = "case_type"
        private const val KEY_ALLOWED_DOC_TYPES = "allowedTypes"

        /**
         * When allowedTypes is non-empty, caseType is ignored during listing.
         */
        fun newInstance(allowedTypes: Array<String>?, caseType: String?) =
            DocumentTypeFragment().apply {
                arguments = bundleOf(
                    KEY_ALLOWED_DOC_TYPES to allowedTypes,
                    KEY_CASE_TYPE to caseType
                )
            }
    }

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
            .inject(this)
    }

    override fun onItemClick(uploadDocument: DocumentTypeData) {
        // Casting requires the host activity to implement DocumentTypeContainer, otherwise it
        // throws ClassCastException.
        with(requireActivity() as DocumentTypeContainer) {
            onDocumentTypeSelected(uploadDocument)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing at creation keeps a message left from earlier from appearing on this fragment's
        // first resume.
        UploadDocumentResult.setMessage(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(requireActivity() as DocumentTypeContainer) {
            onDocumentTypeFragmentLoad()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Returns true when caseType is null or empty, or when the type has no caseTypes list.
     * Otherwise it requires an exact match: caseType "B" against ["A", "B"] is true, and against
     * an empty list it is false.
     */
    private fun isValid(documentTypeData: DocumentTypeData, caseType: String?): Boolean {
        val caseTypes = documentTypeData.caseTypes
        if (!StringUtil.isNullOrEmpty(caseType) && caseTypes != null) {
            for (t in caseTypes) {
                if (t == caseType) return true
            }
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        val uploadDocumentResult = UploadDocumentResult.getMessage()
        // The message is not cleared here, so it is shown again on each resume until it is reset
        // elsewhere.
        if (!StringUtil.isNullOrEmpty(uploadDocumentResult)) {
            with(requireContext()) {
                val util = AlertUtil()
                util.showNotificationAlert(this@with, uploadDocumentResult,
                    getString(R.string.common_label_ok)
                )
            }
        }
    }

    override fun getName() = "UPLOAD_SELECT_DOCUMENT_TYPE"

    override suspend fun listUploadDocuments(): ArrayList<DocumentTypeData> =
        withContext(Dispatchers.IO) {
            val documents = ArrayList<DocumentTypeData>()
            val list = DocumentTypeLoader().listDocumentTypes()
            val caseType = arguments?.getString(KEY_CASE_TYPE)
            val docTypes = arguments?.getStringArray(KEY_ALLOWED_DOC_TYPES)
            // Both branches keep the order from DocumentTypeLoader. In the allowed-codes branch,
            // break adds a type only once even if its code repeats in docTypes.
            if (docTypes.isNullOrEmpty()) for (data in list) {
                if (isValid(data, caseType)) documents.add(data)
            } else for (data in list) {
                for (docType in docTypes) {
                    if (docType == data.code) {
                        documents.add(data)
                        break
                    }
                }
            }
            documents
        }

}
