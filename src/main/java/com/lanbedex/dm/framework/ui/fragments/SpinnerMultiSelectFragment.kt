/*
 * Shows a full-screen list of code lookup entries for single or multi selection, with an optional
 * search filter in the toolbar. The checked state is a HashMap<String, Boolean> read from the
 * arguments. The same map instance goes to the adapter and to save, so save sends whatever the map
 * holds at that moment. Results go back to the caller through setFragmentResult under the caller's
 * request key, together with fieldPosition, and then a back press closes the screen.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.adapters.SpinnerMultiSelectAdapter
import com.lanbedex.dm.framework.db.CodeLookupEntry

class SpinnerMultiSelectFragment : OverlayFragment() {

    override fun loadUI(container: ViewGroup, root: View) {
        val title = requireArguments().getString(KEY_SCREEN_TITLE, "")
        setTitle(title)
        // The map is deserialized differently before and after API 33. A missing value or one of
        // the wrong type falls back to an empty map, so the adapter and save never get null.
        val checkedMapMap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(
                KEY_CHECKED_MAP,
                HashMap::class.java
            ) as? HashMap<String, Boolean>
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(KEY_CHECKED_MAP)
                    as? HashMap<String, Boolean>
        } ?: hashMapOf()
        // The back icon saves the current selection before closing and returns true.
        setBackIcon {
            save(checkedMapMap)
            true
        }

        // The list is inflated without attaching it and then added to the container by hand.
        val selectView =
            layoutInflater.inflate(R.layout.form_apinner_multi_select, container, false) as RecyclerView
        container.addView(selectView)

        selectView.layoutManager = LinearLayoutManager(requireContext())
        // If the argument is absent, the list can be null, and it is passed to the adapter as it
        // is.
        val codeLookupEntries =
            BundleCompat.getParcelableArrayList(
                requireArguments(),
                KEY_ENTRIES,
                CodeLookupEntry::class.java
            )

        // Multi-select and the search filter both default to enabled when their flags are absent.
        val multiSelectEnabled = requireArguments().getBoolean(KEY_MULTI_SELECT_ENABLED, true)

        val adapter = SpinnerMultiSelectAdapter(
            requireContext(),
            codeLookupEntries,
            multiSelectEnabled,
            { save(checkedMapMap) },
            checkedMapMap
        )
        selectView.adapter = adapter
        if (requireArguments().getBoolean(KEY_SEARCH_FILTER_ENABLED, true)) {
            toolbar.inflateMenu(R.menu.form_multi_select)
            val searchItem = toolbar.menu.findItem(R.id.action_search)
            val searchView = searchItem.actionView as SearchView
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean = false

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Each text change filters the full original entry list, so deleting
                    // characters widens the results again.
                    adapter.filter(codeLookupEntries, newText)
                    return true
                }
            })
        }
    }

    /**
     * Saving always ends with onBackPressed, so every call, whether from the back icon or from the
     * adapter callback, also closes this screen.
     */
    fun save(checkedMap: HashMap<String, Boolean>) {
        val result = bundleOf(
            KEY_CHECKED_MAP to checkedMap,
            "fieldPosition" to requireArguments().getInt("fieldPosition")
        )
        val parentFragmentManager = requireActivity()
        // Falls back to "multiSelectRequestKey" when no request key was stored.
        val requestKey = requireArguments().getString(
            KEY_REQUEST_KEY,
            "multiSelectRequestKey"
        )
        parentFragmentManager.supportFragmentManager.setFragmentResult(
            requestKey,
            result
        )

        parentFragmentManager.onBackPressed()
    }

    companion object {
        private const val KEY_SCREEN_TITLE = "screenTitle"
        private const val KEY_ENTRIES = "entries"
        private const val KEY_MULTI_SELECT_ENABLED = "multiSelectEnabled"
        private const val KEY_SEARCH_FILTER_ENABLED = "searchFilterEnabled"
        /**
         * This is the bundle key that stores the caller's request key, not the result key itself.
         */
        private const val KEY_REQUEST_KEY = "spinnerMultiSelectResult"
        /**
         * Public so that callers can read the checked map from the result bundle.
         */
        const val KEY_CHECKED_MAP = "checkedMap"

        fun newInstance(
            screenTitle: String?, codeLookupEntries: List<CodeLookupEntry>,
            isMultiSelect: Boolean, isSearchFilterEnabled: Boolean,
            checkedMap: HashMap<String, Boolean>?, fieldPosition: Int,
            requestKey: String, dimScreen: Boolean = false
        ): SpinnerMultiSelectFragment {
            return SpinnerMultiSelectFragment().apply {
                val bundle = bundleOf(
                    KEY_SCREEN_TITLE to screenTitle,
                    KEY_ENTRIES to ArrayList(codeLookupEntries),
                    KEY_MULTI_SELECT_ENABLED to isMultiSelect,
                    KEY_SEARCH_FILTER_ENABLED to isSearchFilterEnabled,
                    KEY_CHECKED_MAP to checkedMap,
                    "fieldPosition" to fieldPosition,
                    KEY_REQUEST_KEY to requestKey
                )
                // The dim-screen flag is added to the same bundle before it is assigned as the
                // arguments.
                addDimScreenArgument(bundle, dimScreen)
                arguments = bundle
            }
        }
    }
}
