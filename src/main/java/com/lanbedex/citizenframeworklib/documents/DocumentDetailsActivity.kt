/*
 * Connects the generic details screen to documents. The intent id is resolved through
 * CitizenDataAccess.readDocument, and the result is shown in a DocumentDetailsFragment under the
 * document-details title.
 */
package com.lanbedex.citizenframeworklib.documents

import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.data.models.DocumentData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import javax.inject.Inject

class DocumentDetailsActivity : BaseDocumentDetailsActivity<DocumentData>() {

    @Inject lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Injection runs in the instance initializer, before onCreate, so citizenDataAccess is set by
     * the time the base class calls readData.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun title(): String {
        return getString(R.string.screen_title_document_details)
    }

    override fun readData(id: String): DocumentData {
        return citizenDataAccess.readDocument(id)
    }

    override fun createDetailsFragment(data: DocumentData): Fragment {
        return DocumentDetailsFragment.newInstance(data)
    }
}
