/*
 * Opens a firm's details screen. newIntent stores the firm ID in the Intent extras, and onCreate
 * reads it back to build FirmDetailsFragment inside the shared self-service layout's content
 * container. The other overrides give the base activity its layout, coordinator, current fragment
 * and screen name.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

/**
 * [BaseSelfServiceActivity] for nesting [FirmDetailsFragment]
 */
class FirmDetailsActivity : BaseSelfServiceActivity() {

    companion object {
        /**
         * The same key is written by newIntent and read in onCreate, so both must use it.
         */
        private const val KEY_FIRM_ID = "firmID"

        fun newIntent(context: Context, firmID: String): Intent {
            val intent = Intent(context, FirmDetailsActivity::class.java)
            intent.putExtra(KEY_FIRM_ID, firmID)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is built only on first creation. After recreation, the fragment manager
        // restores the fragment that is already there.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // An Intent that was not built through newIntent has no firm ID, so this throws
            // IllegalArgumentException.
            val firmID = requireNotNull(intent.getStringExtra(KEY_FIRM_ID)) { "Firm ID is missing" }
            val fragment = FirmDetailsFragment.newInstance(firmID)
            transaction.replace(
                R.id.activity_self_service_fragment_content,
                fragment
            )
            transaction.commit()
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_self_service_fragment
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    /**
     * The lookup goes by container ID, so it returns null until the transaction from onCreate has
     * run.
     */
    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_self_service_fragment_content)
    }

    override fun getScreenName(): String {
        return "Firm Details"
    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }
}
