/*
 * Shows the firms screen: a view-binding layout hosts a Compose tree with a tap-only search bar
 * and the list of recently viewed firms. The fragment reads FirmsViewModel.recentlyViewedFirms as
 * Compose state. It asks the view model to reload that list on every resume and whenever
 * ViewedFirmDao reports an added or updated record. Tapping the bar opens FirmsSearchActivity with
 * a slide-in transition, and tapping a firm opens FirmDetailsActivity for its firmID. The binding
 * is only valid between onCreateView and onDestroyView.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.ViewedFirmDao
import com.lanbedex.citizenframeworklib.databinding.FragmentFirmsBinding
import com.lanbedex.dm.core.navigation.ActivityNavigator
import org.odk.collect.android.theme.DMTheme

class FirmsFragment : Fragment() {

    private var _binding: FragmentFirmsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only code running during the
     * view's lifetime may use it.
     */
    private val binding get() = _binding!!

    internal val viewModel: FirmsViewModel by viewModels()

    /**
     * Assigned in onViewCreated, and reading it earlier throws. Only the composed list reads it,
     * for the recently viewed cap.
     */
    internal lateinit var sharedPreferences: CitizenSharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentFirmsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sharedPreferences = CitizenSharedPreferences(context)

        // Built once per view creation and shared with the composable. It starts the search
        // activity, then applies the slide-in transition to the host activity.
        val onSearchBarClick = {
            val intent = Intent(requireContext(), FirmsSearchActivity::class.java)
            ActivityNavigator.startActivity(requireContext(), intent, false)
            ActivityNavigator.slideInDialogActivity(requireActivity())
        }

        with (binding.firmsRecentlyViewed) {
            setContent {
                DMTheme {
                    Surface(color = colorResource(R.color.default_background)) {
                        // Null until the LiveData first emits. RecentlyViewedFirms treats null
                        // like an unloaded state and shows only the search bar and heading.
                        val firms = viewModel.recentlyViewedFirms.observeAsState().value
                        // Keyed on the fragment, so the same click lambda survives recompositions
                        // instead of being rebuilt each time the firms state changes.
                        val onFirmClick = remember(this@FirmsFragment) {
                            { firm: FirmListData ->
                                val intent = FirmDetailsActivity.newIntent(requireContext(), firm.firmID)
                                ActivityNavigator.startActivity(requireContext(), intent, true)
                            }
                        }

                        RecentlyViewedFirms(
                            state = firms,
                            onSelectSearch = onSearchBarClick,
                            sharedPreferences = sharedPreferences,
                            onSelectFirm = onFirmClick
                        )
                    }
                }
            }
        }

        // Refresh the recently viewed list whenever a viewed firm is stored or changed
        ViewedFirmDao.getInstance().dbObjectAdded.observe(viewLifecycleOwner) {
            // Observers use viewLifecycleOwner, so they are removed in onDestroyView and are not
            // stacked up when the view is recreated from the back stack.
            viewModel.updateRecentlyViewedFirms()
        }

        ViewedFirmDao.getInstance().dbObjectUpdated.observe(viewLifecycleOwner) {
            viewModel.updateRecentlyViewedFirms()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // itself stays on the back stack.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, so returning from the details or search activity shows an
        // up-to-date list.
        viewModel.updateRecentlyViewedFirms()
    }
}

// Recently viewed Firms.
@Composable
fun RecentlyViewedFirms(
    state: FirmsState?,
    onSelectSearch: () -> Unit,
    sharedPreferences: CitizenSharedPreferences,
    onSelectFirm: (FirmListData) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FirmsSearchBar(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .testTag("firms_search_bar")
                    .clickable(onClick = { onSelectSearch() })
                    .padding(horizontal = 16.dp),
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .testTag("recently_viewed_firms_heading"),
            text = stringResource(id = R.string.clearances_firms_recently_viewed_heading),
            style = MaterialTheme.typography.titleLarge,
        )
        // The empty message appears only once loading has finished. This avoids showing "no firms"
        // before the first result arrives.
        if (state?.loaded == true) {
            if (state.firms.isEmpty()) {
                Text(
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .testTag("recently_viewed_firms_empty"),
                    text = stringResource(id = R.string.clearances_firms_recently_viewed_empty),
                    style = MaterialTheme.typography.titleMedium,
                )
            } else {
                // Recent mode is passed together with the cap from preferences, so FirmsList
                // receives the limit for the recently viewed list.
                FirmsList(
                    firms = state.firms,
                    recentMode = true,
                    maxRecentlyViewedFirms = sharedPreferences.maxRecentlyViewedFirms,
                    onSelectFirm = onSelectFirm,
                )
            }
        }
    }
}

/**
 * The opt-in is required because this SearchBar overload is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FirmsSearchBar(modifier: Modifier = Modifier) {
    // A zero top inset keeps the bar from adding status-bar padding, since it sits inside the
    // fragment's layout rather than at the top of the window.
    val windowInsets = WindowInsets(top = 0.dp)

    // Static, never-expanded search bar; clicks are handled through the caller's modifier.
    SearchBar(
        inputField = {},
        expanded = false,
        onExpandedChange = {},
        modifier = modifier,
        windowInsets = windowInsets,
    ) { }
}
