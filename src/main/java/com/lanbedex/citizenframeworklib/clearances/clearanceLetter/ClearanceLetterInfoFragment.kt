/*
 * Shows an edit-mode dynamic form for the clearance letter and lets the user submit it from the
 * toolbar. Toolbar setup runs in onViewCreated, after the base fragment has built its view.
 * Submitting validates the form and copies its values into the view model shared with the
 * activity. It then fires the view model's generate event and pops the back stack, either just
 * this screen or down through the "ClearanceList" entry.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.FormGenerator
import com.google.android.material.appbar.MaterialToolbar

class ClearanceLetterInfoFragment : DynamicScreenFragment() {
    companion object {
        const val SINGLE_FIRM_LETTER_KEY = "singleFirmLetterKey"
        const val SCREEN_ID_VALUE = "CLEARANCE_LETTER_INFO"

        /**
         * singleFirmLetter is stored in the arguments, so the fragment still reads it after it is
         * recreated, and it decides both the navigation icon and how far submit pops.
         */
        fun newInstance(singleFirmLetter: Boolean = false): ClearanceLetterInfoFragment {
            return ClearanceLetterInfoFragment().apply {
                arguments = createArguments(
                    screenID = SCREEN_ID_VALUE,
                    defaultData = hashMapOf(),
                ).apply {
                    putBoolean(SINGLE_FIRM_LETTER_KEY, singleFirmLetter)
                }
            }
        }
    }

    override fun getScreenMode(): FormGenerator.FormMode {
        return FormGenerator.FormMode.EDIT
    }

    /**
     * Scoped to the activity, so the other screens of the flow see the same selected firms, custom
     * data and events.
     */
    val viewModel: ClearanceLetterViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        setupToolbar(toolbar)
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.title = getString(R.string.clearance_letter)

        // A missing key reads as false, and `?: false` covers a fragment with no arguments at all.
        val singleFirmLetter = arguments?.getBoolean(SINGLE_FIRM_LETTER_KEY) ?: false
        if (singleFirmLetter) {
            toolbar.setNavigationIconClose(requireActivity())
        } else {
            toolbar.setNavigationIconBack(requireActivity())

        }
        toolbar.inflateMenu(fragmentMenu)
        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.create_action -> {
                    // An invalid form does nothing, but the click still returns true, so it counts
                    // as handled.
                    if (formGenerator.validateForm()) {
                        // The form data is stored before the event fires, so an observer of
                        // generateClearanceLetter already finds it set.
                        viewModel.clearanceLetterCustomData = formGenerator.saveFormHashMap()
                        viewModel.generateClearanceLetter.call()
                        if (singleFirmLetter) {
                            // A single-firm letter removes only the top back stack entry.
                            activity?.supportFragmentManager?.popBackStack()
                        } else {
                            // POP_BACK_STACK_INCLUSIVE removes the entry named "ClearanceList" and
                            // every entry added above it.
                            activity?.supportFragmentManager?.popBackStack(
                                "ClearanceList",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }

                    }
                    true
                }

                else -> false
            }
        }
    }

    override fun showToolbar(): Boolean {
        return true
    }

    override fun getFragmentMenu(): Int {
        return R.menu.create_menu
    }
}
