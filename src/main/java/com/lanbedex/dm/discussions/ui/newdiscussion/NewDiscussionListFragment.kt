/*
 * Gives person-list steps a shared base: a list screen with a toolbar whose title, Next enabled
 * state and save action come from each subclass. The binding exists only between onCreateView and
 * onDestroyView. The toolbar shows a back icon when the parent fragment manager has back stack
 * entries and a close icon otherwise.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.core.ui.setNavigationIconClose
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.databinding.FragmentNewDiscussionListBinding

/**
 * A base [Fragment] class for showing person lists when creating a new discussion.
 */
abstract class NewDiscussionListFragment : Fragment() {

    private var _binding: FragmentNewDiscussionListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    protected val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentNewDiscussionListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.fragmentNewDiscussionList.layoutManager = LinearLayoutManager(requireContext())

        val toolbar = binding.appBar.toolbar
        toolbar.title = screenTitle()
        // The first step (count 0) gets close; later steps pushed with addToBackStack (count 1 or
        // 2) get back.
        if (parentFragmentManager.backStackEntryCount > 0) {
            toolbar.setNavigationIconBack(requireActivity()) {
                parentFragmentManager.popBackStack()
                false
            }
        } else {
            toolbar.setNavigationIconClose(requireActivity())
        }

        toolbar.inflateMenu(R.menu.new_discussion_person_list)
        // Any menu item click triggers savePeople, not only Next.
        toolbar.setOnMenuItemClickListener {
            savePeople()
            true
        }

        val nextMenuItem = binding.appBar.toolbar.menu.findItem(R.id.new_discussion_person_list_next)
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and never touch a
        // stale menu item.
        nextButtonEnabledLiveData().observe(viewLifecycleOwner) { enabled ->
            nextMenuItem.isEnabled = enabled
        }
    }

    override fun onDestroyView() {
        // Drops the view reference so the fragment does not hold the destroyed view while it stays
        // on the back stack.
        _binding = null
        super.onDestroyView()
    }

    abstract fun screenTitle(): String

    abstract fun nextButtonEnabledLiveData(): LiveData<Boolean>

    abstract fun savePeople()
}
