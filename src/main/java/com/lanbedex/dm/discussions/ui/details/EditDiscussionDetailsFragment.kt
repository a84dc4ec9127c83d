/*
 * Builds an edit form for a discussion's subject, pre-filled from the local database when the
 * fragment is created through newInstance. The form field comes from DynamicScreenFragment, and a
 * text watcher enables the save menu item only while the subject is non-empty. Tapping save
 * validates the form and passes the subject to the view model. The view model's progress, error
 * and success LiveData then drive a progress view, an alert dialog and closing the screen by back
 * navigation. Create the fragment through newInstance so its arguments carry both the form values
 * and the discussion ID.
 */
package com.lanbedex.dm.discussions.ui.details

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.framework.db.DiscussionDao
import com.lanbedex.dm.framework.dynamic.DynamicTextFieldWatcher
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.FormGenerator
import java.sql.SQLException
import java.util.HashMap

/**
 * A fragment representing a screen in which details of the discussion may be edited.
 */
internal class EditDiscussionDetailsFragment :  DynamicScreenFragment() {
    companion object {
        private const val KEY_DISCUSSION_ID = "discussionID"
        private const val FIELD_ID_SUBJECT = "subject"

        /**
         * Identifier of this screen, used when creating the fragment arguments.
         */
        const val SCREEN_ID = "EDIT_DISCUSSION_DETAILS"

        /**
         * Creates an instance of this fragment with initialized bundle.
         *
         * @param discussionID The discussion ID.
         *
         * @return The instance of this fragment.
         */
        @Throws(SQLException::class)
        fun newInstance(discussionID: String): EditDiscussionDetailsFragment {
            val fragment = EditDiscussionDetailsFragment()
            //Pre-load fields
            val values = HashMap<String, String>()
            // Reads the stored discussion on the calling thread. It may throw SQLException, which
            // is declared by @Throws, and its subject seeds the form's subject field.
            val discussion = DiscussionDao.getInstance().readBySorID(discussionID)
            values[FIELD_ID_SUBJECT] = discussion.subject
            //Init new instance
            fragment.arguments = createArguments(SCREEN_ID, values)
                .also { it.putString(KEY_DISCUSSION_ID, discussionID) }
            return fragment
        }
    }

    /**
     * Lazy, so the arguments are read only on first use. A missing ID throws
     * IllegalArgumentException when save is first tapped, not when the fragment is created.
     */
    private val discussionID by lazy {
        requireArguments().getString(KEY_DISCUSSION_ID) ?: throw IllegalArgumentException("DiscussionID must be provided.")
    }
    private val viewModel: EditDiscussionDetailsViewModel by viewModels()

    override fun showToolbar(): Boolean = true

    override fun getScreenMode(): FormGenerator.FormMode = FormGenerator.FormMode.EDIT

    /**
     * Stays null until onViewCreated inflates the menu, so watcher callbacks that arrive earlier
     * are skipped by the ?. call.
     */
    private var saveMenuItem: MenuItem? = null

    override fun listTextFieldWatchers(): List<DynamicTextFieldWatcher> {
        return listOf<DynamicTextFieldWatcher>(
            object : DynamicTextFieldWatcher() {
                override fun fieldID(): String = FIELD_ID_SUBJECT

                override fun onTextChanged(value: String?) {
                    // For example, clearing the subject to "" disables save, and typing one
                    // character enables it again.
                    saveMenuItem?.isEnabled = TextValidator.isNotNullOrEmpty(value)
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setNavigationIconBack(requireActivity())
        //Title
        toolbar.title = getString(R.string.discussion_details_edit_title)
        //Menu
        toolbar.inflateMenu(R.menu.edit_discussion_details)
        // Returns true only for the save item, marking the click as handled. Any other item id
        // returns false.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.discussion_details_edit_save -> { //saveDiscussionDetails
                    // When the form is invalid nothing is sent, but the click is still consumed by
                    // the true below.
                    if (formGenerator.validateForm()) {
                        // The subject is read with getOrDefault, so a map without the subject key
                        // sends "" to the view model.
                        val values = formGenerator.saveFormHashMap()
                        viewModel.save(
                            discussionID,
                            values.getOrDefault(FIELD_ID_SUBJECT, "")
                        )
                    }
                    true
                }
                else -> false
            }
        }
        //Menu item to enable or disable.
        saveMenuItem = toolbar.menu.findItem(R.id.discussion_details_edit_save)
        //ViewModel
        viewModel.operationInProgress.observe(viewLifecycleOwner) { value ->
            view.findViewById<View>(R.id.fragment_dynamic_screen_progress).visibility =
                if (value) View.VISIBLE else View.GONE
        }
        // Each error message is shown in an AlertDialogFragment with an OK button, attached to the
        // child fragment manager.
        viewModel.errorEvent.observe(viewLifecycleOwner) { message ->
            AlertDialogFragment.newInstance("ignore",
                null,
                message,
                getString(R.string.ok),
                null,
                true,
                null).show(childFragmentManager, null)
        }
        // A successful save leaves the screen by back navigation, returning to the previous
        // screen.
        viewModel.onSuccessEvent.observe(viewLifecycleOwner) {
            requireActivity().onBackPressed()
        }
    }
}
