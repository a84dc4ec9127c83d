/*
 * Shows the chats as a generic list inside the list base class, which calls loadDataFromServer to
 * start a load and reads the rows through getDataListToDisplay. Loading and row building are both
 * delegated to ChatsViewModel, and the result is reported as the "ChatsLoaded" broadcast. Chats
 * created elsewhere arrive through ChatListLoader's chat-added flow while the view exists. Row
 * clicks and new chats both lead to openConversation.
 */
package com.lanbedex.citizenframeworklib.chats

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.base.BaseDMListFragment
import com.lanbedex.citizenframeworklib.chats.newchat.NewChatActivity
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListAdapter
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.dm.core.navigation.ActivityNavigator
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The list of the user's chats. A row opens its conversation, and the add button starts a new
 * chat; once the new chat is stored, the list is reloaded and its conversation opened.
 */
class ChatsFragment : BaseDMListFragment<CitizenGenericListAdapter, CitizenGenericListItem>() {

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    private val viewModel: ChatsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit sharedPreferences stays unset until this call, and reading it earlier
        // throws.
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed and started again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            ChatListLoader.getChatAddedFlow().collect { chatID ->
                loadList()
                // Runs after loadList for the same chat ID, so the reload is requested before the
                // conversation opens.
                openConversation(chatID)
            }
        }
    }

    override fun getScreenID(): String = "CHAT"

    override fun loadDataFromServer(forceRefresh: Boolean) {
        // Only the first load shows a progress bar.
        viewModel.loadChats(forceRefresh, if (forceRefresh) null else progressBar)
    }

    /**
     * Matches the "ChatsLoaded" broadcast that ChatsViewModel.loadChats documents as carrying the
     * result.
     */
    override fun getBroadcastAction(): String = "ChatsLoaded"

    /**
     * listChatItems skips chats without an ID, so there can be fewer rows than stored chats.
     */
    override fun getDataListToDisplay(): List<CitizenGenericListItem> = viewModel.listChatItems()

    override fun initAdapter(): CitizenGenericListAdapter {
        // Only ChatListItem rows open a conversation, and clicks on any other item type do
        // nothing.
        return CitizenGenericListAdapter(requireContext(), { item ->
            if (item is ChatListItem) {
                openConversation(item.chatID)
            }
        })
    }

    private fun openConversation(chatID: String) {
        val intent = Intent(requireContext(), ChatConversationActivity::class.java)
        // The conversation screen receives the chat ID under its KEY_CHAT_ID extra.
        intent.putExtra(ChatConversationActivity.KEY_CHAT_ID, chatID)
        ActivityNavigator.startActivity(requireContext(), intent, true)
    }

    override fun isFabVisible(): Boolean = true

    override fun getFABIconResID(): Int = R.drawable.ic_add

    override fun getFABContentDescription(): String = getString(R.string.screen_title_chats)

    override fun onFABClick(view: View) {
        val intent = Intent(requireContext(), NewChatActivity::class.java)
        ActivityNavigator.startActivity(requireContext(), intent, true)
    }

    override fun getContentType(): BaseDMListFragment.ContentType = BaseDMListFragment.ContentType.LIST

    override fun getEmptyText(): String = getString(R.string.chats_empty_body)

    override fun getInformationalKey(): String = INFORMATIONAL_KEY

    override fun getName(): String = "Chats"

    override fun requiresConnectedAccount(): Boolean = false

    companion object {
        /**
         * Matches the key ChatListLoader stores the chat informational under.
         */
        const val INFORMATIONAL_KEY = "chat"
    }
}
