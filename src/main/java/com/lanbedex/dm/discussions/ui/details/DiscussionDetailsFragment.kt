/*
 * Shows a discussion's details through the dynamic screen framework, reading the discussion from
 * the DAO by the ID that createDiscussionArguments stores. getDefaultData maps the stored record
 * to the screen's field values and resolves the creator and closer names from the participants
 * JSON. DAO updates for this discussion trigger a reload, and creators get an edit action that
 * subclasses handle.
 */
package com.lanbedex.dm.discussions.ui.details

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.data.DynamicScreenLoader
import com.lanbedex.dm.framework.db.Discussion
import com.lanbedex.dm.framework.db.DiscussionDao
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

abstract class DiscussionDetailsFragment : DynamicScreenFragment() {

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Read on first access and then cached for the fragment's life. A missing ID argument throws
     * IllegalArgumentException, so the fragment must be created with createDiscussionArguments.
     */
    private val discussion: Discussion by lazy {
        DiscussionDao.getInstance().readBySorID(
            requireArguments().getString(KEY_DISCUSSION_ID)
                ?: throw IllegalArgumentException("DiscussionID must be provided.")
        )
    }

    override fun showToolbar(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle owner so the observer stops with the view, and updates
        // for other discussions are ignored.
        DiscussionDao.getInstance().dbObjectUpdated.observe(viewLifecycleOwner) {
            if (it.discussionID == discussion.discussionID) loadScreen()
        }

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIconBack(requireActivity())
            title = getString(R.string.discussion_details_title)

            // Edit is offered only when an EDIT_DISCUSSION_DETAILS screen with fields exists, the
            // signed-in user created the discussion, and its status is ACTIVE. Otherwise no menu
            // is inflated.
            val isCreator = sharedPreferences.currentAuthName == discussion.createdBy
            if (DynamicScreenLoader.hasDynamicScreenWithFields("EDIT_DISCUSSION_DETAILS") &&
                isCreator && discussion.status == "ACTIVE"
            ) {
                inflateMenu(R.menu.view_discussion_details)
                setOnMenuItemClickListener {
                    // Returns false for other item ids so the click is not treated as handled.
                    return@setOnMenuItemClickListener when (it.itemId) {
                        R.id.discussion_details_edit -> {
                            showEditScreen(discussion.discussionID)
                            true
                        }
                        else -> false
                    }
                }
            }
        }
    }

    override fun getDefaultData(): HashMap<String, String> {
        val typeToken = object : TypeToken<List<PersonInfo>>() {}.type
        // These stay empty when no participant's id matches, so the screen gets blank names rather
        // than missing keys.
        var createdByFullName = ""
        var closedByFullName = ""

        // Separating the creator and closer from the participants' list
        val participants: List<PersonInfo> =
            Gson().fromJson(discussion.participants, typeToken)
        // One pass fills both names. One person can match both checks, and a later entry with the
        // same id overwrites an earlier one.
        for (person in participants) {
            if (person.id == discussion.createdBy) {
                createdByFullName = requireContext().getString(
                    R.string.discussion_details_name, person.firstName, person.lastName
                )
            }
            if (person.id == discussion.closedBy) {
                closedByFullName = requireContext().getString(
                    R.string.discussion_details_name, person.firstName, person.lastName
                )
            }
        }

        return hashMapOf(
            "subject" to discussion.subject,
            "createdBy" to discussion.createdBy,
            "createdByFullName" to createdByFullName,
            "createdDateTime" to discussion.createdDateTime,
            "status" to discussion.status,
            "closedDateTime" to discussion.closedDateTime,
            "closedByFullName" to closedByFullName,
            "participants" to discussion.participants,
            "clients" to discussion.clients,
        )
    }

    abstract fun showEditScreen(discussionID: String)

    companion object {
        private const val KEY_DISCUSSION_ID = "discussionID"

        // Builds arguments for VIEW_DISCUSSION_DETAILS with an empty data map, then adds the
        // discussion ID that the lazy discussion property reads back.
        fun createDiscussionArguments(discussionID: String) =
            createArguments("VIEW_DISCUSSION_DETAILS", HashMap()).apply {
                putString(KEY_DISCUSSION_ID, discussionID)
            }
    }
}
