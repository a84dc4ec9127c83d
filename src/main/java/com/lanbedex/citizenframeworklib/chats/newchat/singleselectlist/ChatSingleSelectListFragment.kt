package com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.databinding.FragmentChatSingleSelectBinding
import com.lanbedex.dm.core.ui.AlertDialogFragment
import com.lanbedex.dm.core.ui.dividers.InsetMaterialDividerItemDecoration
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.core.ui.setNavigationIconClose

/**
 * [ChatSingleSelectListFragment] displays a list of items from which the user can pick one.
 */
abstract class ChatSingleSelectListFragment : Fragment() {
    private var _binding: FragmentChatSingleSelectBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatSingleSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup recycler view
        val adapter = ChatSingleSelectAdapter {
            // Clicks go through onItemClick so disabled items show an alert instead of being
            // selected.
            onItemClick(it)
        }
        with(binding.chatSingleSelectRecyclerview) {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            addItemDecoration(
                InsetMaterialDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
            )
        }
        // Tied to the view lifecycle so updates stop when the view is destroyed and resume for a
        // recreated view.
        listLiveData().observe(viewLifecycleOwner) { itemList ->
            adapter.submitList(itemList)
        }
        // An empty back stack means this is the first screen of the flow.
        val isRoot = parentFragmentManager.backStackEntryCount == 0

        // Setup toolbar
        val toolbar = binding.chatSingleSelectAppBar.toolbar
        if (isRoot) {
            // Close button, the entire new chat navigation is being closed
            toolbar.setNavigationIconClose(requireActivity())
        } else {
            // Back button, the new chat navigation returns to the previous screen
            toolbar.setNavigationIconBack(requireActivity()) {
                // This subclass hook runs before the screen is popped from the parent's back
                // stack.
                onCloseScreen()
                parentFragmentManager.popBackStack()
                false
            }
        }
        toolbar.title = screenTitle()
    }

    /**
     * Called in response to user clicking the back or relevant close button.
     */
    open fun onCloseScreen() {
    }

    /**
     * Called in response to user click.
     */
    abstract fun onItemSelected(singleSelectItemData: ChatSingleSelectItemData)

    /**
     * The screen title that will be displayed.
     */
    abstract fun screenTitle(): String

    /**
     * The list [LiveData] the screen will observe
     */
    abstract fun listLiveData(): LiveData<List<ChatSingleSelectItemData>>

    /**
     * Only enabled items reach onItemSelected, and disabled ones explain why through an alert.
     */
    private fun onItemClick(singleSelectItemData: ChatSingleSelectItemData) {
        if (singleSelectItemData.enabled) {
            onItemSelected(singleSelectItemData)
        } else {
            // The dialog's result is not used, so the request code and extras carry nothing.
            val alert = AlertDialogFragment.newInstance(
                requestCode = "ignore",
                title = getString(R.string.chat_not_available_title),
                msg = singleSelectItemData.disabledErrorMessage,
                positiveBtnText = getString(R.string.chat_not_available_ok),
                negativeBtnText = null,
                isCancellable = true,
                extras = Bundle(),
            )
            // Shown in the child manager so the dialog is tied to this fragment.
            alert.show(childFragmentManager, null)
        }
    }
}
