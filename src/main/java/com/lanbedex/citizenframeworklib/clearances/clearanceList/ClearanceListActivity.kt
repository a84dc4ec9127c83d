/*
 * Hosts a ClearanceListFragment for one clearance list, built from the id and name passed as
 * intent extras. On first creation it checks both extras and places the fragment in
 * activity_fragment_content, which getCurrentFragment later reads back. On recreation it relies on
 * the fragment manager having restored that fragment.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

class ClearanceListActivity : BaseSelfServiceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the existing fragment itself, so none is built here.
        if (savedInstanceState != null) {
            return
        }

        val id = intent.getStringExtra(KEY_CLEARANCE_LIST_ID)
        // A missing or empty extra throws IllegalArgumentException instead of opening an empty
        // screen.
        if (id.isNullOrEmpty()) {
            throw IllegalArgumentException("clearance list id is null or empty")
        }
        val name = intent.getStringExtra(KEY_CLEARANCE_LIST_NAME)
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException("clearance list name is null or empty")
        }

        val fragment = ClearanceListFragment.newInstance(id, name)

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.activity_fragment_content,
                fragment
            ).commitAllowingStateLoss()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_fragment_no_toolbar
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    override fun getScreenName(): String {
        return getString(R.string.clearances_screen_title)
    }

    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.activity_fragment_content)
    }

    override fun finish() {
        super.finish()
        ActivityNavigator.slideOutActivity(this)
    }

    companion object {

        const val KEY_CLEARANCE_LIST_ID = "clearanceListID"
        const val KEY_CLEARANCE_LIST_NAME = "clearanceListName"
    }
}
