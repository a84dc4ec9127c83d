/*
 * Lets the user pick the clients a new discussion concerns, as one step of the new-discussion
 * flow. Its NewDiscussionViewModel is scoped to the parent fragment, so sibling steps share the
 * same selection. When the view is created, it observes the client groups and flattens each group
 * into a divider followed by its people. It then builds a PersonSelectAdapter whose selection
 * checks and changes go to the view model, and asks the view model to load the groups.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData

import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectAdapter
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectDivider
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectItem
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

import javax.inject.Inject

class ConcerningClientsFragment : NewDiscussionListFragment() {

    /**
     * Injection runs at construction, so fileCacheUtil is set before onViewCreated reads it. If
     * the component is null, nothing is injected.
     */
    init {
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
    }

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    private val viewModel: NewDiscussionViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun screenTitle(): String = getString(R.string.new_discussion_concerning_clients_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.clientGroupsLiveData.observe(viewLifecycleOwner) {
            val list = mutableListOf<PersonSelectItem>()
            it.forEach { pair ->
                list.add(PersonSelectDivider(pair.first))
                list.addAll(pair.second)
            }
            // A new adapter is built on every emission and replaces the previous one.
            val adapter = PersonSelectAdapter(
                requireContext(),
                list,
                viewModel::isClientSelected,
                viewModel::onClientSelectionChange,
                fileCacheUtil,
                false,
                false,
                null
            )
            binding.fragmentNewDiscussionList.setAdapter(adapter)
        }
        viewModel.loadClientGroups()
    }

    override fun savePeople() = viewModel.onClientsSelected()

    override fun nextButtonEnabledLiveData(): LiveData<Boolean> = viewModel.canSaveConcerningClients
}
