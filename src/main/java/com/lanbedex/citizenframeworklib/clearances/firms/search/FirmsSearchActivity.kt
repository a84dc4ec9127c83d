/*
 * Hosts the firm search screen. On first creation it places a FirmsSearchFragment in the content
 * container, then watches the activity-scoped FirmsSearchViewModel for a chosen firm and opens its
 * details screen. The fragment gets the same view model through activityViewModels, so a selection
 * made there reaches this observer.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.search

import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.clearances.firms.FirmDetailsActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator

class FirmsSearchActivity : BaseSelfServiceActivity() {

    private val viewModel: FirmsSearchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would create a second instance.
        if (savedInstanceState == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.activity_self_service_fragment_content,
                FirmsSearchFragment()
            )
            transaction.commit()
        }

        // Each value firmSelected emits becomes a FirmDetailsActivity intent that is then started.
        // Passing this activity as owner limits delivery to its active lifecycle.
        viewModel.firmSelected.observe(
            this,
            {
                val intent = FirmDetailsActivity.newIntent(this, it)
                ActivityNavigator.startActivity(this, intent, true)
            }
        )
    }

    @LayoutRes
    override fun getLayoutID(): Int {
        return R.layout.activity_self_service_fragment
    }

    override fun getCoordinatorLayout(): CoordinatorLayout {
        return findViewById(R.id.coordinator)
    }

    /**
     * Uses the same container ID as the transaction in onCreate, so it returns the search fragment
     * placed there.
     */
    override fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(
            R.id.activity_self_service_fragment_content
        )
    }

    override fun getScreenName(): String {
        return "Firms Search"
    }
}
