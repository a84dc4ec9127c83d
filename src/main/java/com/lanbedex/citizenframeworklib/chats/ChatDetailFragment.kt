/*
 * Shows one chat as a dynamic screen. newInstance packs the screen ID and chat ID into arguments.
 * onCreate then looks the chat up through the view model shared with the host activity, and
 * getDefaultData gives that chat's fields to the base screen as a string map. The chat is kept on
 * the shared view model, so onCreate must run before getDefaultData reads it.
 */
package com.lanbedex.citizenframeworklib.chats

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.chats.ChatDetailActivity.Companion.CHAT_ID
import com.lanbedex.dm.core.ui.setNavigationIconBack
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment
import com.google.android.material.appbar.MaterialToolbar

class ChatDetailFragment : DynamicScreenFragment() {
    /**
     * activityViewModels scopes the model to the hosting activity, so it outlives this fragment
     * instance.
     */
    val viewModel: ChatConversationViewModel by activityViewModels()

    companion object {
        const val SCREEN_ID_VALUE = "CHAT_DETAILS"


        fun newInstance(chatID: String): ChatDetailFragment {
            val fragment = ChatDetailFragment()
            // The base arguments come from an empty map, and CHAT_ID is added on top; onCreate
            // reads it back.
            val args = createArguments(SCREEN_ID_VALUE, hashMapOf()).apply {
                putString(CHAT_ID, chatID)
            }

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val chatID = arguments?.getString(CHAT_ID).orEmpty()
        require(chatID.isNotEmpty()) { "Chat ID is empty" }
        // If readChat gives null, getDefaultData falls back to an empty map.
        viewModel.chat = viewModel.readChat(chatID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialToolbar>(R.id.toolbar).apply {
            title = getString(R.string.chat_details)
            setNavigationIconBack(requireActivity())
        }

    }

    override fun getDefaultData(): HashMap<String, String> {
        // Copied into a new HashMap, so the base screen gets its own map; with no chat loaded, the
        // screen starts with empty defaults.
        return HashMap(viewModel.chat?.toMap() ?: hashMapOf())
    }

    override fun showToolbar(): Boolean = true

}
