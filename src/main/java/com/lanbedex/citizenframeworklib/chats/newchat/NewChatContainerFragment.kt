/*
 * Runs the multi-step new-chat flow inside one activity. The container owns the view model and
 * swaps child fragments for the cases, topics and initial-message steps in a single content slot,
 * while each child reaches the same view model through its parent. Alerts raised by the view model
 * appear as dialogs, and their result can close the activity. A successful chat creation
 * broadcasts the new id and then closes the screen.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.chats.ChatListLoader
import com.lanbedex.citizenframeworklib.databinding.FragmentNewChatContainerBinding
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.framework.ui.NavigationAnimation
import kotlinx.coroutines.launch

class NewChatContainerFragment : Fragment() {
    private var _binding: FragmentNewChatContainerBinding? = null
    /**
     * Throws if it is read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    private val viewModel: NewChatViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNewChatContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All observers use viewLifecycleOwner, so they detach with the view and are registered
        // again if the view is recreated.
        setupAlertObservers()
        setupNavigationObservers()

        viewModel.chatAddedSuccessfullyLiveData.observe(viewLifecycleOwner) { chatId ->
            lifecycleScope.launch {
                // A null chat id would throw here.
                ChatListLoader.getChatAddedFlow().emit(chatId!!)
            }
            requireActivity().finish()
        }

        viewModel.casesLoadingData.observe(viewLifecycleOwner) { isLoading ->
            binding.newChatContainerProgress.isVisible = isLoading
        }
    }

    private fun setupNavigationObservers() {
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            val screenFragment: Fragment = when (event.screen) {
                NewChatScreen.CASES_SCREEN -> ChatCasesFragment()
                NewChatScreen.TOPICS_SCREEN -> ChatTopicsFragment()
                NewChatScreen.INITIAL_MESSAGE_SCREEN -> ChatInitialMessageFragment()
            }
            // Each event replaces the fragment in the slot. The event decides whether the change
            // animates and whether Back can return to the previous step.
            showFragment(screenFragment, event.animate, event.addToBackStack)
        }
    }

    private fun setupAlertObservers() {
        viewModel.alertEvent.observe(viewLifecycleOwner) { event ->
            AlertDialogFragment.newInstance(
                ALERT_REQUEST_CODE,
                event.title,
                event.message,
                getString(R.string.ok),
                null,
                false,
                event.extraData
            ).show(childFragmentManager, null)
        }
        // The result stream is shared by all dialogs, so only results carrying this fragment's
        // request code are handled. Of those, only ones whose extras have "exit" set to true close
        // the activity.
        AlertDialogFragment.resultLiveData.observe(viewLifecycleOwner) { resultEvent ->
            if (ALERT_REQUEST_CODE == resultEvent.requestCode) {
                val extras = resultEvent.extras
                if (extras?.getBoolean("exit") == true) {
                    requireActivity().finish()
                }
            }
        }
    }

    private fun showFragment(
        fragment: Fragment,
        animated: Boolean,
        addToBackStack: Boolean,
    ) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        if (animated) {
            val animations = NavigationAnimation.createHorizontalSlideIn()
            fragmentTransaction.setCustomAnimations(
                animations.enterAnim,
                animations.exitAnim,
                animations.reverseEnterAnim,
                animations.reverseExitAnim
            )
        }
        if (addToBackStack) {
            // An unnamed back stack entry lets system Back pop to the previous step.
            fragmentTransaction.addToBackStack(null)
        }
        // Replace, rather than add, keeps only one step's fragment in the container at a time.
        fragmentTransaction.replace(R.id.fragment_new_chat_container_content, fragment)
        fragmentTransaction.commit()
    }

    companion object {
        private const val ALERT_REQUEST_CODE = "NewChatContainerFragment_Alert"
    }
}
