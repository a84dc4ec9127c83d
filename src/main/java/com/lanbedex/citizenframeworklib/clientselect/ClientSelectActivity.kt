/*
 * Hosts ClientSelectFragment for one filter key in a dialog-style activity without a toolbar,
 * using slide transitions. The key arrives as the FILTER_KEY string extra and must be present. The
 * fragment is added only on first creation, since after recreation the fragment manager restores
 * it.
 */
package com.lanbedex.citizenframeworklib.clientselect

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

class ClientSelectActivity: BaseSelfServiceActivity() {
    companion object {
        const val FILTER_KEY = "filter_key"
    }

    override fun getLayoutID(): Int =
        R.layout.activity_dynamic_screen

    override fun getCoordinatorLayout(): CoordinatorLayout =
        findViewById(R.id.coordinator)

    override fun getCurrentFragment(): Fragment {
        // Throws if called before the transaction from onCreate has been applied.
        return supportFragmentManager.findFragmentById(R.id.activity_dynamic_screen_content)!!
    }

    override fun getScreenName(): String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE // we don't want this to have the toolbar
        if (savedInstanceState != null) {
            return
        }

        val filterKey = requireNotNull(intent.getStringExtra(FILTER_KEY)) { "filter key is null" }
        showClientSelectFragment(filterKey)
    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutDialogActivity(this)
    }

    private fun showClientSelectFragment(filterKey: String) {
        val fragment = ClientSelectFragment.newInstance(filterKey)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.activity_dynamic_screen_content,
            fragment
        )
        // commitAllowingStateLoss lets the commit proceed even if state was already saved, at the
        // cost of losing this transaction if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
