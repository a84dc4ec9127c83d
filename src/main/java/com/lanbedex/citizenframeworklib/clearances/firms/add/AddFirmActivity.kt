/*
 * Runs a two-step flow for adding a firm to a clearance list: a search screen, then a details
 * screen for the chosen firm. Both screens share one fragment container. A firm emitted by the
 * search view model swaps in the details fragment, which is given the clearance list ID taken from
 * the launching intent. When the add view model reports a firm added, the activity finishes. Both
 * view models are scoped to this activity, so they outlive each fragment swap.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.add

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchFragment
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchViewModel
import com.lanbedex.dm.core.ui.extraStringNotNull

class AddFirmActivity : BaseSelfServiceActivity() {

    private val searchViewModel by viewModels<FirmsSearchViewModel>()
    private val viewModel by viewModels<AddFirmViewModel>()

    companion object {
        // Callers should launch through this so that the extra read by clearanceListID is present.
        fun newIntent(context: Context, clearanceListID: String): Intent {
            return Intent(context, AddFirmActivity::class.java).apply {
                putExtra(KEY_CLEARANCE_LIST_ID, clearanceListID)
            }
        }

        private const val KEY_CLEARANCE_LIST_ID = "clearanceListID"
    }

    private val clearanceListID by extraStringNotNull(KEY_CLEARANCE_LIST_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the search screen only on first creation, because after recreation the fragment
        // manager restores whichever screen was showing and replacing it again would drop the
        // details step.
        if (savedInstanceState == null) {
            // This transaction skips the back stack, so pressing back on the search screen leaves
            // the activity.
            supportFragmentManager.beginTransaction()
                    .replace(
                            R.id.activity_self_service_fragment_content,
                            FirmsSearchFragment()
                    )
                    .commit()
        }

        //firms search
        searchViewModel.firmSelected.observe(this) { firm ->
            supportFragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .setCustomAnimations(
                            R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                    )
                    .replace(
                            R.id.activity_self_service_fragment_content,
                            AddFirmDetailsFragment.newInstance(firm, clearanceListID)
                    )
                    .commit()
        }

        //firm details
        viewModel.firmAdded.observe(this) {
            // Finishing closes the whole flow, including the details entry still on the back
            // stack.
            finish()
        }
    }

    override fun getLayoutID() = R.layout.activity_self_service_fragment
    override fun getCoordinatorLayout() =
            findViewById<CoordinatorLayout>(R.id.coordinator)

    override fun getCurrentFragment(): Fragment? {
        // Returns whichever screen, search or details, currently fills the shared container.
        return supportFragmentManager.findFragmentById(R.id.activity_self_service_fragment_content)
    }

    override fun getScreenName(): String {
        // Stays the same for both steps of the flow.
        return "Firms Search"
    }
}
