/*
 * Opens a dynamic form screen for adding a document of one type. newIntent derives a screen ID and
 * title from a DocumentTypeData, and onCreate passes them to an
 * UploadDocumentDynamicScreenFragment in the citizen_dynamic_screen_content container. The
 * fragment hands the saved form back under KEY_RESULT as this activity's result.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenActivity

class UploadDocumentDynamicScreenActivity : CitizenDynamicScreenActivity() {

    //==============================================================================================
    //
    // Overrides
    //
    //==============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.beginTransaction()
            // A missing screen ID makes creation fail with an exception, while a missing title
            // falls back to an empty string.
            val screenID = intent.getStringExtra(KEY_SCREEN_ID)
                ?: throw IllegalArgumentException("Screen ID is missing")
            val fragmentFormScreen = UploadDocumentDynamicScreenFragment.newInstance(screenID, intent.getStringExtra(KEY_SCREEN_TITLE) ?: "")
            fragment.replace(R.id.citizen_dynamic_screen_content, fragmentFormScreen)
            fragment.commit()
        }
    }

    override fun getScreenName() = "Upload Document Details"

    companion object {

        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_SCREEN_TITLE = "screenTitle"

        /**
         * This key is public because the fragment uses it as the result extra key.
         */
        const val KEY_RESULT = "result"

        fun newIntent(
            context: Context,
            documentType: DocumentTypeData
        ): Intent {
            val citizenSummary = Intent(context, UploadDocumentDynamicScreenActivity::class.java)
            // The screen ID is the type code with "_new" appended, so a code of "PASSPORT" loads
            // the screen "PASSPORT_new".
            citizenSummary.putExtra(KEY_SCREEN_ID, documentType.code + "_new")
            citizenSummary.putExtra(KEY_SCREEN_TITLE, documentType.name)

            return citizenSummary
        }
    }
}
