/*
 * Hosts the required-documents screen. newIntent packs a form reference and form data as string
 * extras, and onCreate reads them back into a RequiredDocumentsFragment placed in the
 * activity_fragment_content container. The other overrides answer the base activity's queries with
 * this screen's layout, coordinator, current fragment and screen name. finish runs the navigator's
 * slide-out step after the normal finish.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.requiredocuments.RequiredDocumentsFragment
import com.lanbedex.dm.core.navigation.ActivityNavigator
import com.lanbedex.dm.core.ui.setNavigationIconClose

class RequiredDocumentsActivity : BaseSelfServiceActivity() {

    //==============================================================================================
    //
    // Overrides
    //
    //==============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This only runs on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and replacing it here would discard that restored instance and its
        // state.
        if (savedInstanceState == null) {
            // Either extra is null if the intent was not built by newIntent, and those nulls are
            // passed straight to newInstance.
            val formReference = intent.getStringExtra(KEY_FORM_REFERENCE)
            val formData = intent.getStringExtra(KEY_FORM_DATA)

            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            val fragment = RequiredDocumentsFragment.newInstance(formData, formReference)
            transaction.replace(R.id.activity_fragment_content, fragment)
            transaction.commit()
        }

        // Configure the toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar is set up outside the fresh-start check, so it is configured on every
        // creation, including recreation, since the view hierarchy is rebuilt each time.
        toolbar.setNavigationIconClose(this)
        toolbar.setTitle(R.string.form_required_documents_title)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_fragment
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getCurrentFragment(): Fragment? {
        // This returns null until the committed transaction has actually executed, because commit
        // only schedules it.
        val fragmentManager = supportFragmentManager
        return fragmentManager.findFragmentById(R.id.activity_fragment_content)
    }

    override fun getScreenName(): String {
        return "RequiredDocuments"
    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }

    companion object {

        private const val KEY_FORM_REFERENCE = "formReference"
        private const val KEY_FORM_DATA = "formData"

        fun newIntent(context: Context, formReference: String, formData: String): Intent {
            val intent = Intent(context, RequiredDocumentsActivity::class.java)
            intent.putExtra(KEY_FORM_REFERENCE, formReference)
            intent.putExtra(KEY_FORM_DATA, formData)
            return intent
        }
    }
}
