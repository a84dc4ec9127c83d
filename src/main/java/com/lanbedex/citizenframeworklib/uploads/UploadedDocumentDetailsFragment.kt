/*
 * Shows a dynamic screen whose toolbar carries a back icon and a title chosen by the caller.
 * Create it through newInstance, which builds the arguments with the base class's createArguments
 * from the screen ID and data. It then adds the title under a private key, which onViewCreated
 * reads back once the base setup has run.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment

class UploadedDocumentDetailsFragment : DynamicScreenFragment() {
    companion object {
        fun newInstance(
            screenID: String,
            screenTitle: String,
            data: HashMap<String, String>,
        ): UploadedDocumentDetailsFragment {
            val fragment = UploadedDocumentDetailsFragment()
            val args = createArguments(screenID, data)
            args.putString(KEY_SCREEN_TITLE, screenTitle)
            fragment.arguments = args
            return fragment
        }

        private const val KEY_SCREEN_TITLE = "screenTitle"
    }

    override fun showToolbar(): Boolean = true

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // If the layout has no toolbar view, neither the back icon nor the title is set.
        toolbar?.let {
            val activity = requireActivity()
            it.setNavigationIconBack(activity)
            val screenTitle = requireArguments().getString(KEY_SCREEN_TITLE)
            it.title = screenTitle
        }
    }
}
