/*
 * Lists a submitted form's application documents as a bottom-sheet choice and reports which one
 * the user picks. newInstance stores the submitted form ID in the fragment arguments, and
 * listItems reads it back lazily to load the matching form from SubmittedFormDao. A selection is
 * posted to an event held in the companion object, so every instance shares it, and callers
 * observe applicationDocumentSelectedEvent rather than a callback on the fragment.
 */
package com.lanbedex.citizenframeworklib.applications

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData

import com.lanbedex.citizenframeworklib.data.db.SubmittedFormDao
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.ui.bottomsheet.BottomSheetChoiceDialogFragment

class ApplicationDocumentsBottomSheet : BottomSheetChoiceDialogFragment<ApplicationDocument>() {

    companion object {
        private const val KEY_SUBMITTED_ID: String = "submittedID"

        private val _applicationDocumentSelectedEvent = SingleLiveEvent<ApplicationDocument>()
        val applicationDocumentSelectedEvent: LiveData<ApplicationDocument>
            get() {
                return _applicationDocumentSelectedEvent
            }

        fun newInstance(submittedID: String): ApplicationDocumentsBottomSheet {
            val fragment = ApplicationDocumentsBottomSheet()
            fragment.arguments = bundleOf(
                KEY_SUBMITTED_ID to submittedID,
            )
            return fragment
        }
    }

    private val submittedID: String by lazy {
        requireArguments().getString(KEY_SUBMITTED_ID) ?: ""
    }

    override fun listItems(): List<ApplicationDocument> {
        val submittedForm = SubmittedFormDao.getInstance()
            .readAtMostOneBySORID(submittedID)
        // Expects the loaded form to carry a non-null document list, since the !! throws
        // otherwise.
        return submittedForm.applicationDocuments!!
    }

    override fun onItemSelected(item: ApplicationDocument) {
        _applicationDocumentSelectedEvent.postValue(item)
    }

    override fun listTitle(): String {
        return ""
    }
}
