/*
 * Presents a case search form overlay whose fields and validations come from a dynamic screen
 * definition, looked up by the screen ID passed in its arguments. The toolbar's search item
 * validates the form through the inherited form generator. If the form is valid, it hands the
 * saved field map to the view model. The view model then drives a progress bar, an error alert and
 * a results event. On results, the navigator swaps the main content to the results fragment and
 * then calls goBack.
 */
package com.lanbedex.dm.framework.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.data.DynamicScreenData
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.dynamic.DynamicScreenOverlayFragment
import com.lanbedex.dm.framework.models.FormField
import com.lanbedex.dm.framework.models.Validation
import com.lanbedex.dm.framework.navigation.FragmentNavigator
import com.lanbedex.dm.framework.navigation.NavigationEvent
import com.lanbedex.dm.framework.ui.NavigationAnimation
import com.lanbedex.dm.framework.ui.viewmodels.CasesSearchFormViewModel
import com.lanbedex.dm.framework.utils.AlertUtil

class CaseSearchFormOverlayFragment : DynamicScreenOverlayFragment() {

    companion object {
        private const val KEY_SCREEN_ID = "screenID"

        fun newInstance(screenID: String) = CaseSearchFormOverlayFragment().apply {
            arguments = bundleOf(KEY_SCREEN_ID to screenID)
        }
    }

    private val viewModel: CasesSearchFormViewModel by viewModels()

    /**
     * Read lazily on first use, once arguments exist; a missing ID falls back to an empty string
     * passed to the loader.
     */
    private val dynamicScreen: DynamicScreenData by lazy { DynamicScreenLoader.read(requireArguments().getString(KEY_SCREEN_ID, "")) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val progressBar: ProgressBar = view.findViewById(R.id.activity_dynamic_overlay_progress)
        viewModel.operationInProgress.observe(viewLifecycleOwner) {
            // Null is treated as not in progress, which hides the bar.
            progressBar.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        toolbar.setTitle(R.string.cases_search_form_title)
        toolbar.setNavigationIconClose(requireActivity())
        toolbar.inflateMenu(R.menu.cases_search_form)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.cases_search_form_search -> {
                    if (formGenerator.validateForm()) {
                        viewModel.performSearch(formGenerator.saveFormHashMap())
                    }
                    // Returns true even when validation fails, so the click counts as handled
                    // either way.
                    true
                }
                else -> false
            }
        }

        viewModel.showErrorEvent.observe(viewLifecycleOwner) {
            AlertUtil().showServerErrorAlert(context, getString(R.string.cases_search_no_results))
        }

        viewModel.showResultsEvent.observe(viewLifecycleOwner) {
            FragmentNavigator.getInstance().apply {
                navigateMainContent(NavigationEvent(CaseSearchResultsFragment(), NavigationAnimation.createHorizontalSlideIn(), true))
                goBack()
            }
        }
    }

    /**
     * Supplies the base class with the loaded screen's fields and validations.
     */
    override fun listFields(): List<FormField> = dynamicScreen.fields

    override fun listValidations(): List<Validation> = dynamicScreen.validations

}
