/*
 * Shows the topic step of the new-chat flow as a single-select list, reading the topics from the
 * view model it shares with its parent fragment and reporting the chosen topic back to it.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist.ChatSingleSelectItemData
import com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist.ChatSingleSelectListFragment

class ChatTopicsFragment : ChatSingleSelectListFragment() {

    // Shares the view model owned by the parent container fragment
    private val parentViewModel: NewChatViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Records the chosen topic id before requesting the initial message, so the topic is stored
     * first when the load is triggered.
     */
    override fun onItemSelected(singleSelectItemData: ChatSingleSelectItemData) {
        parentViewModel.onTopicSelected(singleSelectItemData.id)
        parentViewModel.loadInitialMessage()
    }

    override fun listLiveData(): LiveData<List<ChatSingleSelectItemData>> {
        return parentViewModel.topicsData
    }

    override fun screenTitle(): String {
        return getString(R.string.chat_new_topics)
    }

    /**
     * Clears the shared topic data when this screen closes.
     */
    override fun onCloseScreen() {
        parentViewModel.clearTopics()
    }
}
