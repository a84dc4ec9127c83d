/*
 * Runs the new-discussion flow as a series of child fragments in a single content container. It
 * starts on ConcerningClientsFragment. When clientsSelectedLiveData emits, it moves to
 * SelectParticipantsFragment. When participantsSelectedLiveData emits, it moves to
 * NewDiscussionMessageFragment. Errors from adding a discussion appear as an alert dialog. Every
 * forward step slides in and goes onto the back stack, so back navigation returns to the previous
 * step.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.databinding.FragmentNewDiscussionContainerBinding
import com.lanbedex.dm.framework.ui.NavigationAnimation

class NewDiscussionContainerFragment : Fragment() {

    /**
     * Scoped to this fragment by viewModels(), so its LiveData survives configuration changes
     * together with this container.
     */
    private val viewModel: NewDiscussionViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentNewDiscussionContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // On recreation the child fragment manager restores its own stack, so adding the first
        // step again would stack a duplicate over it.
        if (savedInstanceState == null) {
            // The first step is neither animated nor on the back stack, so the list screen sees a
            // back stack count of zero here.
            showFragment(ConcerningClientsFragment())
        }

        viewModel.clientsSelectedLiveData.observe(viewLifecycleOwner) {
            showFragment(SelectParticipantsFragment(), animated = true, addToBackStack = true)
        }

        viewModel.participantsSelectedLiveData.observe(viewLifecycleOwner) {
            showFragment(NewDiscussionMessageFragment(), animated = true, addToBackStack = true)
        }

        // Each error emission shows a dialog built from its title and message, with only an OK
        // button.
        viewModel.discussionAddedErrorLiveData.observe(viewLifecycleOwner) {
            AlertDialogFragment.newInstance(
                "ignore",
                it.title,
                it.message,
                getString(R.string.ok),
                null,
                true,
                Bundle.EMPTY,
                false,
            ).show(childFragmentManager, null)
        }
    }

    /**
     * @param animated turn on/off slide animation
     * @param addToBackStack if `true` the transaction is added to the back stack
     */
    private fun showFragment(newFragment: Fragment, animated: Boolean = false, addToBackStack: Boolean = false) {
        val transaction = childFragmentManager.beginTransaction()
        if (animated) {
            val animation = NavigationAnimation.createHorizontalSlideIn()
            transaction.setCustomAnimations(
                animation.enterAnim,
                animation.exitAnim,
                animation.reverseEnterAnim,
                animation.reverseExitAnim,
            )
        }

        // Leaving the first step off the back stack means backing out of step two ends on step one
        // rather than an empty container.
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        // Replace, not add, so only one step is attached to the container at a time.
        transaction.replace(R.id.fragment_new_discussion_container_content, newFragment)
        transaction.commit()
    }
}
