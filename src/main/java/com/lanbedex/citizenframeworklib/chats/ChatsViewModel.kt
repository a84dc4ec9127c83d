package com.lanbedex.citizenframeworklib.chats

import android.app.Application
import android.widget.ProgressBar
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import javax.inject.Inject

/**
 * Loads the user's chats and turns the stored chats into list rows: the topic as heading, the
 * case reference as subtitle and the latest message as body.
 */
class ChatsViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    init {
        // Must run before citizenDataAccess is read.
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)
    }

    /**
     * The result arrives as the "ChatsLoaded" broadcast.
     */
    fun loadChats(isRefresh: Boolean, progressBar: ProgressBar?) {
        citizenDataAccess.loadChats(isRefresh, progressBar)
    }

    fun listChatItems(): List<ChatListItem> {
        return citizenDataAccess.readChats().mapNotNull { chat ->
            val chatID = chat.chatID ?: return@mapNotNull null
            ChatListItem(
                chatID,
                chat.topicTitle.orEmpty(),
                chat.caseReference.orEmpty(),
                chat.latestMessageText.orEmpty()
            )
        }
    }
}
