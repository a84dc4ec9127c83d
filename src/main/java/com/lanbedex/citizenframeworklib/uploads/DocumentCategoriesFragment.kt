/*
 * Shows the document categories a user can pick for an upload, optionally narrowed to a given set
 * of category codes. The hosting activity must implement DocumentCategoryContainer, because
 * onViewCreated casts to it to report that the screen loaded. listUploadDocuments reads categories
 * through DocumentCategoryLoader on the IO dispatcher. onItemClick passes the chosen category back
 * to the activity.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentCategoriesFragment : UploadDocumentsFragment<DocumentCategoryData>() {

    interface DocumentCategoryContainer {
        fun onDocumentCategorySelected(documentCategory: DocumentCategoryData)
        fun onDocumentCategoryFragmentLoad()
    }

    companion object {
        private const val KEY_CATEGORIES = "categories"
        private const val KEY_IS_FOR_REQUIRED_DOCUMENT = "isForRequiredDocument"
        /**
         * Null or empty categoryCodes means no filtering. isForRequiredDocument decides whether
         * required-only categories are kept.
         */
        fun newInstance(categoryCodes: Array<String>? = null, isForRequiredDocument: Boolean = false) =
            DocumentCategoriesFragment().apply {
                arguments = bundleOf(KEY_CATEGORIES to categoryCodes, KEY_IS_FOR_REQUIRED_DOCUMENT to isForRequiredDocument)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the host activity does not implement
        // DocumentCategoryContainer.
        with (requireActivity() as DocumentCategoryContainer) {
            onDocumentCategoryFragmentLoad()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getName() = "UPLOAD_SELECT_DOCUMENT_CATEGORY"

    override suspend fun listUploadDocuments() = withContext(context = Dispatchers.IO) {
        // Missing arguments fall back to false, so required-only categories are hidden.
        val isForRequiredDocument = arguments?.getBoolean(KEY_IS_FOR_REQUIRED_DOCUMENT) ?: false
        val allCategories = DocumentCategoryLoader(isForRequiredDocument).listDocumentCategories()
        val caseCategories = arguments?.getStringArray(KEY_CATEGORIES)
        // With codes ["A"], only categories whose identifier is "A" remain. A code that matches
        // nothing yields an empty list.
        if (caseCategories.isNullOrEmpty()) {
            allCategories
        } else {
            allCategories.filter { caseCategories.contains(it.identifier) }
        }
    }

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent
            .inject(this)
    }

    /**
     * Unlike onViewCreated, a null activity or one that does not implement the container ignores
     * the click instead of crashing.
     */
    override fun onItemClick(uploadDocument: DocumentCategoryData) =
        with(activity) {
            if (this is DocumentCategoryContainer)
                onDocumentCategorySelected(uploadDocument)
        }

}
