/*
 * Lists the cases a user can choose when starting a new chat, taking both the items and the
 * loading flag from the NewChatViewModel held by the parent fragment. Choosing a case records its
 * id there and then asks that view model to load topics.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist.ChatSingleSelectItemData
import com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist.ChatSingleSelectListFragment

class ChatCasesFragment : ChatSingleSelectListFragment() {

    /**
     * Scoped to the parent fragment, so this screen uses the view model instance owned by the
     * parent.
     */
    private val parentViewModel: NewChatViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so progress updates stop once this fragment's view is
        // destroyed.
        parentViewModel.casesLoadingData.observe(viewLifecycleOwner) { isLoading ->
            binding.chatSingleSelectProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    override fun screenTitle() = getString(R.string.chat_new_cases)

    override fun listLiveData(): LiveData<List<ChatSingleSelectItemData>> = parentViewModel.casesData

    override fun onItemSelected(singleSelectItemData: ChatSingleSelectItemData) {
        with(parentViewModel) {
            // Stores the selected case id before topics are loaded.
            onCaseSelected(singleSelectItemData.id)
            loadTopics()
        }
    }

}
