/*
 * Holds the state behind one chat conversation screen: it loads a chat and its messages from the
 * server, merges them into local storage and exposes the title, open state, message list and
 * attachments as LiveData. Each server call is asynchronous, and its ServerResponse callback
 * parses and stores data on the IO thread, then posts back to the main looper to update LiveData.
 * The `chat` field is shared state: loadChat's response sets it, and createPost and the
 * post-response handler read and change it. createPost is rejected until a load has stored a chat
 * whose status is "ACTIVE". Attachments come from the stored file name, then the attachment cache,
 * then a server download.
 */
package com.lanbedex.citizenframeworklib.chats

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.JsonArrayDeserializer
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ChatData
import com.lanbedex.citizenframeworklib.data.models.ChatMessageData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.data.ConversationDateFormatter
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.ui.conversation.AttachmentThumbnailDownloader
import com.lanbedex.dm.discussions.ui.conversation.BaseConversationViewModel
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPExecutionMode
import com.lanbedex.dm.framework.networking.ServerResponse
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.google.gson.GsonBuilder
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Supplies the chat-specific preferences, file cache, data access and attachment provider that
 * BaseConversationViewModel asks for through its overrides.
 */
class ChatConversationViewModel(application: Application)
    : BaseConversationViewModel(application) {

    /**
     * Narrowed to CitizenSharedPreferences because updateUnreadMessages reads and writes its
     * unreadChatsCount.
     */
    @Inject
    override lateinit var sharedPreferences: CitizenSharedPreferences

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Hands the injected cache to the base class, so it can only be called after init has run the
     * injection.
     */
    override fun fileCacheUtil(): BaseFileCacheUtil = fileCacheUtil

    /**
     * Builds a new provider on every call, backed by the same injected data access used for
     * reading messages.
     */
    override fun createAttachmentProvider(): AttachmentThumbnailDownloader.AttachmentProvider {
        return ChatAttachmentProvider(context, citizenDataAccess)
    }

    /**
     * Written with postValue by updatePostsList, which any thread may call, and with value by
     * populateConversationView, which runs only on the main thread.
     */
    private val _chatMessagesLiveData = MutableLiveData<List<PostListData>>()
    val chatMessagesLiveData: LiveData<List<PostListData>> = _chatMessagesLiveData

    private val _chatTitleLiveData = MutableLiveData<String>()
    val chatTitleLiveData: LiveData<String> = _chatTitleLiveData

    /**
     * True only when the loaded chat's status is exactly "ACTIVE".
     */
    private val _chatOpenLiveData = MutableLiveData<Boolean>()
    val chatOpenLiveData: LiveData<Boolean> = _chatOpenLiveData

    /**
     * displayAttachment posts PHOTO attachments here and every other type to _displayFile.
     */
    private val _displayImage = MutableLiveData<BinaryData>()
    val displayImage: LiveData<BinaryData> = _displayImage

    private val _displayFile = MutableLiveData<BinaryData>()
    val displayFile: LiveData<BinaryData> = _displayFile

    /**
     * Stays null until a load response arrives, and that response sets it even when parsing
     * failed. While it is null, createPost reports the chat as closed.
     */
    var chat: ChatData? = null

    init {
        CitizenInjectionWrapper
                .getInstance()
                .citizenApplication
                .citizenComponent
                .inject(this)
    }

    /**
     * Rebuilds the whole list from local storage rather than the server, so it shows whatever the
     * handlers have upserted. If no chat is loaded yet, a null ID is passed to the read.
     */
    override fun updatePostsList() {
        val list = citizenDataAccess.readChatMessages(chat?.chatID)
        _chatMessagesLiveData.postValue(list.map { chatMessageData ->
            createChatListItem(chatMessageData)
        })
    }

    /**
     * Reads local storage only and does not contact the server.
     */
    fun readChat(chatID: String): ChatData? = citizenDataAccess.readChat(chatID)

    /** chat view */

    fun loadChat(chatID: String, progress: ProgressBar) {
        // display the operation in progress icon
        _operationInProgressLiveData.value = true

        // start the async request
        val citizenServerRequestUtil =
            CitizenServerRequestUtil(
                context,
                handleLoadChatServerResponse(chatID), progress,
                HTTPExecutionMode.ASYNCHRONOUS
            )
        // The result arrives later in handleLoadChatServerResponse, so callers must not expect
        // `chat` to be set when this returns.
        citizenServerRequestUtil.sendGetChatDetails(JSONGetChatDetailsParams(chatID))
    }

    /**
     * Parsing reads and writes the store, so it runs on the IO thread. LiveData is then set with
     * value, which requires the main thread, so that part is posted to the main looper.
     */
    private fun handleLoadChatServerResponse(chatID: String): ServerResponse {
        return ServerResponse { result ->
            DMExecutors.ioThread {
                val parseResult = parseLoadChatServerResponse(chatID, result.jsonResponse)
                val chatData = parseResult.first
                val messages = parseResult.second
                // Runs before the upsert so the stored chat keeps its zeroed unread count and new
                // latestMessageText.
                chatData?.let { chat -> updateUnreadMessages(chat, messages) }

                // save the chat to memory to display
                chat = chatData

                // Update the data model
                citizenDataAccess.upsertChat(chatData)
                // Messages are saved even when chatData is null, although without a "data" object
                // the list is empty.
                citizenDataAccess.upsertChatMessages(messages)

                val mainHandler =
                    Handler(Looper.getMainLooper())
                mainHandler.post {
                    // A null chatData means the response held no usable "data" object, so an error
                    // is shown instead of the conversation.
                    chatData?.let { populateConversationView(chatData, messages) }
                        ?: showError(context.getString(R.string.failed_to_load_chat))
                }
            }
        }
    }

    private fun parseLoadChatServerResponse(
        chatID: String,
        response: JSONObject?
    ): Pair<ChatData?, List<ChatMessageData>> {
        // A null response or a missing "data" key gives (null, empty list), which the handler
        // shows as a load failure.
        val data = response?.optJSONObject("data")
        return data?.let { parseChatData(chatID, data) }
            ?: Pair(null, listOf())
    }

    private fun parseChatData(
        chatID: String,
        jsonObject: JSONObject
    ): Pair<ChatData?, List<ChatMessageData>> {
        // Registers JsonArrayDeserializer for String arrays so those fields go through it when
        // ChatData is parsed.
        val gson =
            GsonBuilder().registerTypeAdapter(Array<String>::class.java, JsonArrayDeserializer())
                .create()

        // merge the server copy of the chat into the stored one
        val chat = citizenDataAccess.readChat(chatID) ?: ChatData().also { it.chatID = chatID }
        // The server copy only supplies values. The stored or newly created `chat` is the object
        // that is kept and returned.
        val chatNew = gson.fromJson(jsonObject.toString(), ChatData::class.java)
        updateChatData(chat, chatNew)

        // Read the messages data from the server response
        val chatMessagesArr = jsonObject.optJSONArray("messages") ?: JSONArray()
        val messages = mutableListOf<ChatMessageData>()
        // getJSONObject throws JSONException if an element is not an object, and that ends the
        // whole parse on the IO thread.
        for (index in 0 until chatMessagesArr.length()) {
            val messageJsonObject = chatMessagesArr.getJSONObject(index)
            val chatMessageData =
                ChatPostLoader.parseChatMessage(chatID, messageJsonObject, fileCacheUtil)
            messages.add(chatMessageData)
        }
        // Once "data" exists the chat is always non-null, even if the server sent none of the
        // merged fields.
        return Pair(chat, messages)
    }

    /**
     * A non-null server value replaces the stored one and a null keeps it. For example, server
     * status "CLOSED" with topicTitle null gives a closed chat with the old title. Unread count,
     * chat ID and the latest-message fields are never copied from the server here.
     */
    private fun updateChatData(chatData: ChatData, chatDataNew: ChatData) {
        chatData.status = chatDataNew.status ?: chatData.status
        chatData.topicTitle = chatDataNew.topicTitle ?: chatData.topicTitle
        chatData.topicHelp = chatDataNew.topicHelp ?: chatData.topicHelp
        chatData.caseReference = chatDataNew.caseReference ?: chatData.caseReference
        chatData.createdDateTime = chatDataNew.createdDateTime ?: chatData.createdDateTime
        chatData.closedDateTime = chatDataNew.closedDateTime ?: chatData.closedDateTime
        chatData.customData = chatDataNew.customData ?: chatData.customData
    }

    /**
     * The stored chat's unread count is subtracted from the global total and then zeroed. For
     * example, a total of 5 and a chat count of 2 gives 3, and a second load subtracts 0. The
     * latest text comes from the message with the latest ISO submittedDateTime, or null if there
     * are none. The "refreshNavDrawer" broadcast lets local receivers re-read the new count.
     */
    private fun updateUnreadMessages(chat: ChatData, messages: List<ChatMessageData>) {
        sharedPreferences.unreadChatsCount =
            sharedPreferences.unreadChatsCount - (chat.numberUnreadMessages ?: 0)
        chat.numberUnreadMessages = 0
        chat.latestMessageText =
            messages.maxByOrNull { DateUtil.parseISODateString(it.submittedDateTime) }?.messageText
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("refreshNavDrawer"))
    }

    /**
     * Called only from a main-looper post, because it uses setValue. Any status other than
     * "ACTIVE", including null, disables posting and raises the closed alert.
     */
    private fun populateConversationView(chatData: ChatData, messages: List<ChatMessageData>) {
        _chatTitleLiveData.value = chatData.topicTitle ?: ""
        val isChatOpen = (chatData.status == "ACTIVE")
        _chatOpenLiveData.value = isChatOpen
        if (!isChatOpen) {
            _errorAlertLiveData.value = context.getString(R.string.chat_has_been_closed)
        }
        _chatMessagesLiveData.value = messages.map { chatMessageData ->
            createChatListItem(chatMessageData)
        }
        _operationInProgressLiveData.value = false
    }

    /**
     * Throws IllegalArgumentException when the ID, submitted time or sender flag is missing. Dates
     * are parsed as UTC and formatted for display. Client messages get the fixed client nickname,
     * and others get the caseworker name.
     */
    private fun createChatListItem(data: ChatMessageData): PostListData {
        val chatMessageID =
            requireNotNull(data.chatMessageID) { "chatMessageID is null" }
        val submittedDateTime =
            requireNotNull(data.submittedDateTime) { "submittedDateTime is null" }
        val postDate =
            DateUtil.parseUTCDateTimeString(submittedDateTime)
        val formattedDate =
            ConversationDateFormatter.formatConversationPostDateTime(postDate, context)
        val submittedByClient =
            requireNotNull(data.submittedByClient) { "submittedByClient is null" }
        val nickname = if (submittedByClient) {
            context.getString(R.string.chat_client_nickname)
        } else {
            data.submittedByCaseworkerName.toString()
        }
        // The thumbnail progress flag shows whether the base class is still downloading this
        // message's thumbnail.
        return PostListData(
            chatMessageID,
            data.messageText ?: "",
            formattedDate,
            nickname,
            submittedByClient,
            null,
            showGenericThumbnailProgress = isThumbnailDownloading(chatMessageID),
            binaries = data.binaries
        )
    }

    /** chat message */

    override fun createPost(content: String) {
        // check the device is online before allowing the update of the chat
        val connectionUtil = ConnectionUtil.getInstance()
        // Connectivity is checked before status, so an offline device gets the offline error even
        // for a closed chat.
        if (!connectionUtil.isOnline()) {
            showError(context.getString(R.string.new_chat_post_offline))
            return
        }

        // check the chat is still ACTIVE
        if (chat?.status != "ACTIVE") {
            // A chat that was never loaded (null) also lands here, because null != "ACTIVE".
            showError(context.getString(R.string.chat_has_been_closed))
            return
        }

        // After the ACTIVE check, chat is present, but its ID may still be null or empty. Both
        // fail loudly rather than sending an invalid request.
        val chatID = requireNotNull(chat?.chatID) { "chatID is null" }
        require(chatID.isNotEmpty()) { "chatID is empty" }

        // send the post to the API
        val citizenServerRequestUtil =
            CitizenServerRequestUtil(
                context,
                handleCreatePostServerResponse(chatID),
                null,
                HTTPExecutionMode.ASYNCHRONOUS
            )

        // The uploadable files are collected before the params so they go out in the same request.
        val files = listUploadableFiles()

        // Without an attachment the post is "TEXT" and fileName stays null.
        val messageType = attachment?.type ?: "TEXT"

        val fileName = attachment?.file?.fileName

        val params = JSONCreateChatPostParams(
            chatID,
            DateUtil.getCurrentDateTimeString(),
            messageType,
            content,
            fileName
        )
        // display the operation in progress icon
        _operationInProgressLiveData.value = true

        // The in-progress flag set above is cleared only in the response handler's main-thread
        // post.
        citizenServerRequestUtil.sendCreateChatPostRequest(params, files)
    }

    /**
     * If the reply has binaries and an attachment is pending, the local files are renamed after
     * the server's binaryID. The binaries list is then replaced by one copy of the first binary
     * that carries the new names, falling back to the server names where a rename returned null.
     */
    private fun handleCreatePostServerResponse(chatID: String): ServerResponse {
        return ServerResponse { result ->
            DMExecutors.ioThread {
                // parse the new post from the service response then save it to the model
                val chatMessage = parseCreatePostServerResponse(chatID, result.jsonResponse)
                // A null message means the reply had no "data". Nothing is stored and the failure
                // message is shown.
                chatMessage?.let { data ->
                    if (data.binaries.isNotEmpty() && attachment != null) {
                        val binary = data.binaries.first()
                        val fileNames = renameSentAttachmentFiles(binary.binaryID)
                        fileNames?.also {
                            data.binaries = listOf(
                                binary.copy(
                                    fileName = fileNames.first ?: binary.fileName,
                                    thumbnailName = fileNames.second ?: binary.thumbnailName
                                )
                            )
                        }
                    }
                    // The message is stored first, then the in-memory chat's latest-message fields
                    // are copied from it and the chat is saved.
                    citizenDataAccess.upsertChatMessages(listOf(data))
                    chat?.latestMessageText = data.messageText
                    chat?.latestMessageDateTime = data.submittedDateTime
                    chat?.latestMessageType = data.messageType
                    chat?.latestMessageSubmittedByClient = data.submittedByClient
                    chat?.latestMessageCaseworkerName = data.submittedByCaseworkerName
                    citizenDataAccess.upsertChat(chat)
                }
                // add the new post to the post list and update the view
                val mainHandler =
                    Handler(Looper.getMainLooper())
                // Clears the progress flag in both outcomes. On success it reloads the list from
                // storage, so the new post appears, then drops the preview attachment and calls
                // onPostSuccess.
                mainHandler.post {
                    _operationInProgressLiveData.value = false
                    chatMessage?.let {
                        updatePostsList()
                        clearPreviewAttachment()
                        onPostSuccess()
                    } ?: showError(context.getString(R.string.failed_to_create_new_chat_message))
                }
            }
        }
    }

    /**
     * Uses the same "data" envelope as the load response, and gives null when that envelope is
     * missing.
     */
    private fun parseCreatePostServerResponse(
        chatID: String,
        response: JSONObject?
    ): ChatMessageData? {
        val data = response?.optJSONObject("data")
        return data?.let {
            ChatPostLoader.parseChatMessage(chatID, data, fileCacheUtil)
        }
    }

    /**
     * postValue is used so this also works off the main thread.
     */
    private fun clearPreviewAttachment() {
        attachment = null
        _previewAttachmentLiveData.postValue(null)
    }

    /**
     * There are three paths. A first binary with a file name is shown directly. A binary cached
     * under binaryID gets its cached name stored and is shown. Otherwise it is downloaded if
     * online. When offline and not cached, nothing happens. first() throws NoSuchElementException
     * if the message has no binaries.
     */
    fun getPostAttachment(postID: String, binaryID: String, progress: ProgressBar) {
        val postData = citizenDataAccess.readChatMessage(postID)
        val binary = postData.binaries.first()
        if (TextValidator.isNotNullOrEmpty(binary.fileName)) {
            displayAttachment(binary, postData.messageType)
        } else {
            // check whether the file has already been downloaded and is in the cache.
            if (attachmentCache.isFileCached(binaryID)) {
                postData.binaries = listOf(
                    binary.copy(
                        fileName = attachmentCache.getFileName(binaryID)
                    )
                )
                citizenDataAccess.upsertChatMessages(listOf(postData))
                displayAttachment(binary, postData.messageType)
            } else if (ConnectionUtil.getInstance().isOnline()) {
                val citizenServerRequestUtil = CitizenServerRequestUtil(
                    context,
                    handleGetPostAttachmentResponse(postID),
                    progress,
                    HTTPExecutionMode.ASYNCHRONOUS
                )
                citizenServerRequestUtil
                    .sendGetChatMessageAttachment(JSONGetChatMessageAttachment(postID, binaryID))
            }
        }
    }

    /**
     * The "data" string is written to the cache under the first binary's ID. A missing or empty
     * value ends the call silently without an error.
     */
    private fun handleGetPostAttachmentResponse(postID: String): ServerResponse {
        return ServerResponse { result ->
            DMExecutors.ioThread {
                // save the downloaded attachment data to a file in the cache
                val response = result.jsonResponse?.optString("data")
                if (!response.isNullOrEmpty()) {
                    val postData = citizenDataAccess.readChatMessage(postID)
                    val binary = postData.binaries.first()
                    val file =
                        attachmentCache.writeFileToCache(binary.binaryID, response)
                    // The BinaryData from storage is changed in place, then saved back as the
                    // message's only binary.
                    binary.fileName = file.name
                    postData.binaries = listOf(binary)
                    citizenDataAccess.upsertChatMessages(listOf(postData))

                    val mainHandler =
                        Handler(Looper.getMainLooper())
                    mainHandler.post {
                        displayAttachment(binary, postData.messageType)
                    }
                }
            }
        }
    }

    /**
     * postValue lets this be called from both the main thread and the IO thread. A null type is
     * treated as a file.
     */
    private fun displayAttachment(binary: BinaryData, postType: String?) {
        if (postType == "PHOTO") {
            _displayImage.postValue(binary)
        } else {
            _displayFile.postValue(binary)
        }
    }
}
