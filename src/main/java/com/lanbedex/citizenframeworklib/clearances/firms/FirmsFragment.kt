package com.lanbedex.citizenframeworklib.clearances.firms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.colorResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.db.ViewedFirmDao
import com.lanbedex.citizenframeworklib.databinding.FragmentFirmsBinding
import com.lanbedex.citizenframeworklib.clearances.firms.search.FirmsSearchActivity
import com.lanbedex.dm.core.navigation.ActivityNavigator
import org.raltalor.collect.android.theme.DMTheme

class FirmsFragment : Fragment() {

    private var _binding: FragmentFirmsBinding? = null
    /**
     * Non-null accessor over _binding. Reading it before onCreateView assigns _binding throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    internal val viewModel: FirmsViewModel by viewModels()

    internal lateinit var sharedPreferences: CitizenSharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFirmsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sharedPreferences = CitizenSharedPreferences(context)

        // Built once per onViewCreated, outside setContent, so every recomposition passes the same
        // callback instance.
        val onSearchBarClick = {
            val intent = Intent(requireContext(), FirmsSearchActivity::class.java)
            ActivityNavigator.startActivity(requireContext(), intent, false)
            ActivityNavigator.slideInDialogActivity(requireActivity())
        }

        with (binding.firmsRecentlyViewed) {
            setContent {
                DMTheme {
                    Surface(color = colorResource(R.color.default_background)) {
                        // Null until the LiveData first emits, so RecentlyViewedFirms can receive
                        // null.
                        val firms = viewModel.recentlyViewedFirms.observeAsState().value
                        // Keyed on the fragment, so the lambda survives recompositions instead of
                        // being rebuilt with each new list.
                        val onFirmClick = remember(this@FirmsFragment) {
                            { firm: FirmListData ->
                                val intent = FirmDetailsActivity.newIntent(requireContext(), firm.firmID)
                                ActivityNavigator.startActivity(requireContext(), intent, true)
                            }
                        }

                        RecentlyViewedFirms(
                            firms = firms,
                            onSearchBarClick = onSearchBarClick,
                            sharedPreferences = sharedPreferences,
                            onFirmClick = onFirmClick
                        )
                    }
                }
            }
        }

        // Refresh the recently viewed list whenever a viewed firm is stored or changed
        ViewedFirmDao.getInstance().dbObjectAdded.observe(viewLifecycleOwner) {
            viewModel.updateRecentlyViewedFirms()
        }

        // Both observers are tied to viewLifecycleOwner, so they are removed with the view, and a
        // recreated view does not stack duplicates.
        ViewedFirmDao.getInstance().dbObjectUpdated.observe(viewLifecycleOwner) {
            viewModel.updateRecentlyViewedFirms()
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, even if the DAO emitted nothing.
        viewModel.updateRecentlyViewedFirms()
    }
}
