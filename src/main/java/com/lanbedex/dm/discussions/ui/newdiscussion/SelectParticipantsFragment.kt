/*
 * Shows the participant-selection step of creating a discussion as a list of selectable people.
 * The list's data and selection state live in a view model owned by the parent fragment. Each
 * participants emission rebuilds the list adapter and requests thumbnails, which come back through
 * the loader's update stream into that adapter. The save action and the next button's enabled
 * state are both delegated to the shared view model.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectAdapter
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import javax.inject.Inject

class SelectParticipantsFragment: NewDiscussionListFragment() {

    @Inject lateinit var personInfoLoader: PersonInfoLoader
    @Inject lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * Stays null until the first participants emission, so thumbnail updates that arrive earlier
     * are dropped by the safe call below.
     */
    private var adapter: PersonSelectAdapter? = null

    // Shared with the parent fragment so the selection survives between steps
    private val viewModel by viewModels<NewDiscussionViewModel>(ownerProducer = { requireParentFragment() })

    init {
        // Runs at construction, before any lifecycle callback reads the injected lateinit fields.
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.loadingParticipants.observe(viewLifecycleOwner, Observer {
            binding.fragmentNewDiscussionProgress.visibility = if (it) {
                View.VISIBLE
            } else {
                View.GONE
            }
        })

        personInfoLoader.liveDataForThumbnailUpdates().observe(viewLifecycleOwner, Observer {
            adapter?.updateThumbnails(it.toMutableList())
        })

        // A fresh adapter is built on every emission. Selection is not kept in the adapter but
        // read and changed through view model function references, so it carries over when the
        // adapter is replaced.
        viewModel.discussionParticipantsLiveData.observe(viewLifecycleOwner, Observer { participants ->
            adapter = PersonSelectAdapter(
                requireContext(),
                participants,
                viewModel::isParticipantSelected,
                viewModel::onParticipantSelectionChange,
                fileCacheUtil,
                readOnly = false,
                showRoles = true,
                onRowClickListener = null)

            binding.fragmentNewDiscussionList.adapter = adapter

            // The thumbnails requested here arrive through the update observer above.
            personInfoLoader.loadThumbnails(requireContext(), participants)
        })
    }

    override fun screenTitle(): String {
        return getString(R.string.new_discussion_participants_title)
    }

    override fun savePeople() {
        // Commits the current selection in the shared view model.
        viewModel.onParticipantsSelected()
    }

    override fun nextButtonEnabledLiveData(): LiveData<Boolean> {
        return viewModel.canSaveParticipants
    }
}
