package com.lanbedex.citizenframeworklib.uploads

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.dynamic.CitizenDynamicScreenActivity

/**
 * Activity for displaying uploaded document details
 */
class UploadedDocumentDetailActivity : CitizenDynamicScreenActivity() {

    override fun getScreenName(): String {
        return "Upload Details"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that state.
        if (savedInstanceState == null) {
            // A missing screen ID or title becomes an empty string instead of null.
            val screenID = intent.getStringExtra(KEY_SCREEN_ID) ?: ""
            val screenTitle = intent.getStringExtra(KEY_SCREEN_TITLE) ?: ""
            // API 33 and later use the typed getSerializableExtra. Older versions use the
            // deprecated untyped call. A missing extra or a non-HashMap value yields an empty
            // HashMap.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    KEY_DATA,
                    HashMap::class.java
                ) as HashMap<String, String>?
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(KEY_DATA) as? HashMap<String, String>
            } ?: HashMap()
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.citizen_dynamic_screen_content,
                    UploadedDocumentDetailsFragment.newInstance(
                        screenID,
                        screenTitle,
                        data
                    )
                )
                .commit()
        }
    }

    companion object {
        private const val KEY_SCREEN_ID = "screenID"
        private const val KEY_SCREEN_TITLE = "screenTitle"
        private const val KEY_DATA = "data"

        /**
         * Create a new [Intent] for the [UploadedDocumentDetailActivity] activity
         *
         * @param context Context used for loading the activity's class
         * @param screenID The dynamic screen's ID to be loaded
         * @param screenTitle The dynamic screen's title to be loaded
         * @param data A hashmap with prefilled data for the dynamic screen.
         */
        fun newIntent(
            context: Context,
            screenID: String,
            screenTitle: String,
            data: HashMap<String, String>
        ): Intent {
            val intent = Intent(context, UploadedDocumentDetailActivity::class.java)
            intent.putExtra(KEY_SCREEN_ID, screenID)
            intent.putExtra(KEY_SCREEN_TITLE, screenTitle)
            // HashMap is Serializable, so this uses the Serializable putExtra overload, matching
            // the getSerializableExtra read in onCreate.
            intent.putExtra(KEY_DATA, data)
            return intent
        }
    }

}
