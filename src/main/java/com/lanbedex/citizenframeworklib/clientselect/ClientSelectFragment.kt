/*
 * Shows a list of clients, grouped under divider rows, that the user can tick for the filter named
 * by the "filter_key" argument, and saves that choice when any toolbar menu item is pressed.
 * onCreate builds the view model for that key. onViewCreated observes its grouped client list,
 * rebuilding the adapter on each emission, and then asks it to load. The adapter reads and changes
 * ticks only through the view model. Saving stores the ticked set, sets RESULT_OK and finishes the
 * host activity.
 */
package com.lanbedex.citizenframeworklib.clientselect

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.citizenframeworklib.databinding.FragmentItemSelectListBinding
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectAdapter
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectDivider
import com.lanbedex.dm.framework.dynamic.personselect.PersonSelectItem
import kotlin.Pair

class ClientSelectFragment : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws
     * IllegalStateException outside that window.
     */
    private var _binding: FragmentItemSelectListBinding? = null
    private val binding get() = checkNotNull(_binding)
    private lateinit var viewModel: ClientSelectViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws IllegalStateException if the fragment was created without the argument that
        // newInstance puts in.
        val filterKey =
            checkNotNull(arguments?.getString("filter_key")) {
                "filter key is null"
            }

        val factory =
            ClientSelectViewModel.provideFactory(
                application = requireActivity().application,
                filterKey = filterKey
            )
        // The provider is scoped to this fragment, so a recreated fragment gets the existing view
        // model and keeps its ticks; the factory runs only when none exists yet.
        viewModel =
            ViewModelProvider(
                owner = this,
                factory = factory
            ).get(ClientSelectViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentItemSelectListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.fragmentItemSelectList.layoutManager =
            LinearLayoutManager(requireContext())

        val toolbar = binding.appBar.toolbar
        toolbar.title = getString(R.string.filter)
        toolbar.setNavigationIconClose(requireActivity())
        toolbar.inflateMenu(R.menu.save_menu)
        // The listener ignores which item was clicked, and the true returned by onSave marks the
        // click as handled.
        toolbar.setOnMenuItemClickListener {
            onSave()
        }

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed;
        // every new list replaces the whole adapter.
        viewModel.clientGroupsLiveData.observe(viewLifecycleOwner) { groupedClients ->
            binding.fragmentItemSelectList.adapter = createAdapter(groupedClients)
        }

        // Runs on every view creation, so a recreated view reloads the groups.
        viewModel.readClientGroups()
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the old view hierarchy after it is destroyed.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Flattens the groups into one list with a divider before each group: for example
     * [("A",[p1,p2]),("B",[p3])] becomes [div A, p1, p2, div B, p3]. A divider's label may be
     * null.
     */
    private fun createAdapter(groupedPeople: List<Pair<String?, List<PersonInfo>>>): PersonSelectAdapter {
        val dataset = mutableListOf<PersonSelectItem>()
        for ((divFirstName, people) in groupedPeople) {
            dataset.add(PersonSelectDivider(divFirstName))
            for (person in people) {
                dataset.add(person)
            }
        }
        return PersonSelectAdapter(
            context = requireContext(),
            people = dataset,
            isPersonSelected = viewModel::isClientSelected,
            onPersonStateChanged = viewModel::onClientSelectionChange,
            fileCacheUtil = SelfServiceFileCacheUtil.getInstance(),
            readOnly = false,
            false,
            null
        )
    }

    /**
     * Stores the selection before finishing, so the caller can read it once it gets RESULT_OK.
     */
    private fun onSave(): Boolean {
        viewModel.saveSelection()
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
        return true
    }

    companion object {
        /**
         * Writes the key under "filter_key", the same name onCreate reads.
         */
        fun newInstance(filterKey: String): ClientSelectFragment {
            return ClientSelectFragment().apply {
                arguments = Bundle().apply {
                    putString("filter_key", filterKey)
                }
            }
        }
    }
}
