/*
 * Shows a create-mode dynamic form for a new document and returns its values to the hosting
 * activity. newInstance stores the screen ID through DynamicScreenFragment.createArguments and
 * adds the title under its own key. onViewCreated then titles the toolbar and wires its save
 * action. That action validates the form and, only when it is valid, sets an OK result carrying
 * the saved hash map and finishes the activity.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.FormGenerator
import java.io.Serializable

class UploadDocumentDynamicScreenFragment : DynamicScreenFragment() {
    init {
        // Injection runs in the constructor, so an instance re-created by the fragment system is
        // injected just like one built by newInstance.
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    //==============================================================================================
    //
    // Overridden
    //
    //==============================================================================================

    override fun getScreenMode() = FormGenerator.FormMode.CREATE

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // If the view has no toolbar, the save menu is never added, so the form cannot be
        // submitted from this screen.
        if (toolbar != null) {
            toolbar.setNavigationIconBack(requireActivity())
            toolbar.setTitle(requireArguments().getString(KEY_SCREEN_TITLE))
            toolbar.inflateMenu(R.menu.document_upload_dynamic_screen)
            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.action_save) {
                    if (formGenerator.validateForm()) {
                        val intent = Intent()
                        // The cast selects the Serializable overload of putExtra for the map that
                        // saveFormHashMap returns.
                        intent.putExtra(UploadDocumentDynamicScreenActivity.KEY_RESULT, formGenerator.saveFormHashMap() as Serializable?)
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                    // The save click counts as handled even when validation fails and the screen
                    // stays open.
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun showToolbar() = true

    companion object {

        private const val KEY_SCREEN_TITLE = "screenTitle"

        /**
         * Create a new Framework Form Screen Fragment instance
         *
         * @param screenID the form ID to load
         * @return a new [UploadDocumentDynamicScreenFragment] instance
         */
        @JvmStatic
        fun newInstance(screenID: String, screenTitle: String): UploadDocumentDynamicScreenFragment {
            val fragment = UploadDocumentDynamicScreenFragment()
            // An empty map is passed as the second argument, and the title then goes into the same
            // bundle.
            val bundle = DynamicScreenFragment.createArguments(screenID, hashMapOf())
            bundle.putString(KEY_SCREEN_TITLE, screenTitle)
            fragment.arguments = bundle
            return fragment
        }
    }
}
