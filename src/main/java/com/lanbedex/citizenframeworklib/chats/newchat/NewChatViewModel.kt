/*
 * Drives the new chat flow from one view model: pick a case, then a topic, then write the first
 * message. On creation it loads every case and its topics from one request. A step is skipped when
 * it offers exactly one chat-enabled choice, and each step moves on by posting a navigation event.
 * The chosen IDs, the message text and the processed attachment are held here until createChat
 * sends them. The returned chat and its messages are then stored locally, and the new chat ID is
 * published once.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

import android.app.Application
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.chats.ChatCase
import com.lanbedex.citizenframeworklib.chats.ChatPostLoader
import com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist.ChatSingleSelectItemData
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.common.sendAsyncCitizenRequest
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences
import com.lanbedex.citizenframeworklib.data.models.ChatData
import com.lanbedex.citizenframeworklib.data.models.ChatMessageData
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.core.data.AlertData
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.discussions.ui.conversation.AttachmentProcessor
import com.lanbedex.dm.discussions.ui.conversation.AttachmentProcessor.ProcessResult
import com.lanbedex.dm.discussions.ui.conversation.PostAttachment
import com.lanbedex.dm.discussions.ui.conversation.ProcessedAttachment
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.networking.HTTPResult
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableList
import org.json.JSONArray
import org.json.JSONObject

class NewChatViewModel(application: Application) : BaseViewModel(application) {

    @Inject
    lateinit var sharedPreferences: CitizenSharedPreferences

    @Inject
    lateinit var citizenServerRequestUtil: CitizenServerRequestUtil

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var citizenDataAccess: CitizenDataAccess

    /**
     * Lazy so it is built on first use, after init has injected fileCacheUtil and
     * sharedPreferences.
     */
    private val attachmentProcessor by lazy {
        AttachmentProcessor(context, fileCacheUtil, sharedPreferences)
    }

    /**
     * True only when exactly one case exists and it is chat-enabled. Later steps read these flags
     * to decide animation and back-stack use.
     */
    private var skipCasesScreen = false
    private var skipTopicsScreen = false

    /**
     * Set by onCaseSelected and read by loadTopics and createChat; sent as "" when null.
     */
    internal var selectedCaseID: String? = null

    /**
     * Cleared by clearTopics whenever topics are reloaded, so it never keeps a topic from a
     * previously chosen case.
     */
    internal var selectedTopicID: String? = null

    /**
     * Written by the UI and read only when createChat builds the request.
     */
    var messageText: String = ""

    /**
     * Holds the processed file and optional thumbnail; the null-Uri path of updateAttachment and a
     * failed processing result reset it to null.
     */
    internal var attachment: PostAttachment? = null

    /** Incremented on every attachment change; only the latest request may publish its result. */
    private var attachmentRequestId = 0

    /**
     * Filled once from the topics response and used to look up the selected case.
     */
    private val allCases = mutableListOf<ChatCase>()

    /**
     * Topics of every case flattened into one list, so loadInitialMessage searches topics across
     * all cases by ID.
     */
    private val allTopics = mutableListOf<ChatTopic>()

    /**
     * Emits the ID of the newly created chat once storage has finished.
     */
    private val _chatAddedSuccessfullyLiveData = SingleLiveEvent<String>()
    val chatAddedSuccessfullyLiveData: LiveData<String> = _chatAddedSuccessfullyLiveData

    /**
     * Defaults to true, so a message stays required until a topic says otherwise.
     */
    internal val _initialMessageRequired = MutableLiveData<Boolean>(true)
    val initialMessageRequiredLiveData: LiveData<Boolean> = _initialMessageRequired

    private val _savingChatInProgress = MutableLiveData<Boolean>()
    val savingChatInProgress: LiveData<Boolean> = _savingChatInProgress

    private val _previewAttachmentLiveData = MutableLiveData<ProcessedAttachment?>()
    val previewAttachmentLiveData: LiveData<ProcessedAttachment?> = _previewAttachmentLiveData

    internal val _alertEvent = SingleLiveEvent<AlertData>()
    val alertEvent: LiveData<AlertData> = _alertEvent

    private val _casesLoadingData = MutableLiveData<Boolean>()
    val casesLoadingData: LiveData<Boolean> = _casesLoadingData

    private val _casesData = MutableLiveData<List<ChatSingleSelectItemData>>()
    val casesData: LiveData<List<ChatSingleSelectItemData>> = _casesData

    private val _topicsData = MutableLiveData<List<ChatSingleSelectItemData>>()
    val topicsData: LiveData<List<ChatSingleSelectItemData>> = _topicsData

    private val _navigationEvents = SingleLiveEvent<NewChatScreenNavigationEvent>()
    val navigationEvents: LiveData<NewChatScreenNavigationEvent> = _navigationEvents

    internal val _initialMessageTitle = MutableLiveData<String>()
    val initialMessageTitle: LiveData<String> = _initialMessageTitle

    private val _topicHelpText = MutableLiveData<String>()
    val topicHelpText: LiveData<String> = _topicHelpText

    /**
     * Injection must happen first, because the lazy attachment processor and the request below
     * need the injected fields.
     */
    init {
        CitizenInjectionWrapper.getInstance().citizenComponent.inject(this)

        // The local copy shadows the injected field, giving this request its own instance.
        val citizenServerRequestUtil = citizenServerRequestUtil.newCitizenServerRequestUtilInstance()

        viewModelScope.launch {
            _casesLoadingData.postValue(true)

            val httpResult = citizenServerRequestUtil!!.sendAsyncCitizenRequest({ sendListChatTopicsRequest() }, application)
            val genericErrorMsg: String = application.getString(R.string.error_occured)

            if (httpResult.isSuccess) {
                val gson = Gson()
                // A missing "data" object becomes an empty one, which reads as chat disabled and
                // leads to the alert branch.
                val response: JSONObject = httpResult.jsonResponse?.optJSONObject("data") ?: JSONObject()
                val chatEnabled = response.optBoolean("userChatEnabled", false)

                _casesLoadingData.postValue(false)

                if (chatEnabled) {
                    val casesJSONArrayObj = response.optJSONArray("caseChatTopics") ?: JSONArray()
                    val cases: List<ChatCase> = gson.fromJson(
                        casesJSONArrayObj.toString(),
                        object : TypeToken<List<ChatCase>>() {}.type
                    )
                    allCases.clear()
                    allCases.addAll(cases)

                    allTopics.clear()
                    // Cases whose topics are null contribute nothing.
                    allTopics.addAll(allCases.mapNotNull{it.topics}.flatten())

                    if (cases.isEmpty()) {
                        val title = context.getString(R.string.chat_not_available_title)
                        val message = context.getString(R.string.chat_cases_not_available)

                        // The "exit" flag (KEY_NEW_CHAT_EXIT) marks this alert as one that should
                        // close the whole flow.
                        val bundle = bundleOf("exit" to true)

                        _alertEvent.postValue(AlertData(message, title, bundle))
                    } else {
                        // singleOrNull is null for two or more cases. A single disabled case is
                        // still shown, so the user can see why it is unavailable.
                        val singleCase = allCases.singleOrNull()
                        skipCasesScreen = singleCase?.caseChatEnabled == true

                        if (skipCasesScreen) {
                            onCaseSelected(singleCase?.caseID ?: "")
                            loadTopics()
                        } else {
                            // The cases screen is the first screen, so it is neither animated nor
                            // added to the back stack.
                            _navigationEvents.postValue(NewChatScreenNavigationEvent(NewChatScreen.CASES_SCREEN, false, false))
                            _casesData.postValue(cases.map{
                                ChatSingleSelectItemData(
                                    it.caseID,
                                    it.caseReference,
                                    it.caseChatEnabled,
                                    it.caseChatNotEnabledReason ?: "", false
                                )
                            })
                        }
                    }
                } else {
                    // Uses the server's reason when present and otherwise the generic error text.
                    val errorPrompt: String = response.optString("userChatNotEnabledReason", genericErrorMsg)

                    val title = context.getString(R.string.chat_not_available_title)

                    val st = AlertData(errorPrompt, title, bundleOf("exit" to true))
                    _alertEvent.postValue(st)
                }
            } else {
                _casesLoadingData.postValue(false)
                _alertEvent.postValue(AlertData(httpResult.errorMessage ?: genericErrorMsg))
            }
        }
    }

    /**
     * Records the case and marks it as the only selected row in the cases list.
     */
    fun onCaseSelected(caseID: String) {
        this.selectedCaseID = caseID

        onItemSelected(caseID, _casesData)
    }

    /**
     * Resets topic state, then either auto-selects the only enabled topic or shows the topics
     * screen. It does nothing when the selected case is not found.
     */
    fun loadTopics() {
        clearTopics()

        val selectedCase = allCases.find { it.caseID == selectedCaseID } ?: return
        val topics = selectedCase.topics ?: listOf()
        val singleTopic = topics.singleOrNull()

        skipTopicsScreen = singleTopic?.topicChatEnabled == true

        if (skipTopicsScreen) {
            val topicID = singleTopic?.topicID ?: ""
            onTopicSelected(topicID)

            loadInitialMessage()
        } else {
            // Animated and back-stacked only when the cases screen was shown. If the cases step
            // was skipped, the topics screen is the root, and the list fragment shows a close icon
            // instead of a back icon.
            _navigationEvents.postValue(NewChatScreenNavigationEvent(NewChatScreen.TOPICS_SCREEN, !skipCasesScreen, !skipCasesScreen))
            _topicsData.postValue(topics.map{
                ChatSingleSelectItemData(
                    it.topicID,
                    it.title,
                    it.topicChatEnabled,
                    it.topicChatNotEnabledReason ?: "", false
                )
            })
        }
    }

    /**
     * Publishes the selected topic's help text, title and message requirement, then navigates to
     * the message screen. It returns silently if no topic matches.
     */
    fun loadInitialMessage() {
        val selectedTopic = allTopics.find { it.topicID == selectedTopicID } ?: return

        _topicHelpText.postValue(selectedTopic.help ?: "")
        _initialMessageTitle.postValue(selectedTopic.title)
        _initialMessageRequired.postValue(selectedTopic.initialMessageRequired)

        // False only when both earlier steps were skipped. For example, one enabled case with one
        // enabled topic makes the message screen the first screen.
        val backEnabled = !(skipTopicsScreen && skipCasesScreen)

        _navigationEvents.postValue(NewChatScreenNavigationEvent(NewChatScreen.INITIAL_MESSAGE_SCREEN, backEnabled, backEnabled))
    }

    /**
     * An empty help string signals that the help should be hidden.
     */
    fun closeHelp() {
        _topicHelpText.postValue("")
    }

    fun onTopicSelected(topicID: String) {
        this.selectedTopicID = topicID

        onItemSelected(topicID, _topicsData)
    }

    /**
     * Flips the selected flag on the existing item objects in place so exactly the matching ID is
     * selected. If nothing has been posted yet, the value is null and an empty list is posted.
     */
    private fun onItemSelected(selectedID: String, data: MutableLiveData<List<ChatSingleSelectItemData>>) {
        val items = data.value ?: listOf()

        items.forEach{
            it.selected = it.id == selectedID
        }

        // Posts a new list instance holding the same mutated items. The diff callback always
        // reports changed contents, so the rows are rebound.
        data.postValue(items.toImmutableList())
    }

    /**
     * Must run before a new case's topics are shown, so a stale topic ID cannot be sent.
     */
    fun clearTopics() {
        _topicsData.postValue(listOf())
        selectedTopicID = null
    }

    /**
     * Processes a picked file into an uploadable attachment plus preview, or clears both when the
     * Uri is null.
     */
    fun updateAttachment(attachmentUri: Uri?, deleteFile: Boolean, attachmentType: String) {
        // Every call, including a clearing one, claims a new ID. This makes any processing still
        // in flight stale.
        val requestId = ++attachmentRequestId
        if (attachmentUri == null) {
            attachment = null
            // Uses setValue, so this call is expected on the main thread.
            _previewAttachmentLiveData.value = null

            return
        }

        viewModelScope.launch {
            // Process the attachment file using the helper class
            val result = attachmentProcessor.processAttachment(attachmentUri, attachmentType)
            // For example, call A gets ID 1 and call B gets ID 2. When A finishes, 1 ≠ 2, so A's
            // result is dropped and neither the attachment nor the preview changes.
            if (requestId == attachmentRequestId) when (result) {
                is ProcessResult.Success -> {
                    val processedFile = result.processedAttachment

                    val file = UploadableFile(processedFile.fileName, "file", processedFile.fileUri, processedFile.mimeType, true)

                    val thumbnail = processedFile.thumbnailUri?.let {
                        UploadableFile("thumbnail_${processedFile.fileName}", "thumbnail", it, "image/jpeg", true)
                    }

                    attachment = PostAttachment(file, thumbnail, attachmentType)

                    _previewAttachmentLiveData.value = processedFile
                }
                is ProcessResult.Failure -> {
                    attachment = null
                    _previewAttachmentLiveData.value = null

                    _alertEvent.postValue(AlertData(result.errorMsg))
                }
            }

            // The source file is deleted after processing, whether or not the result was
            // published.
            if (deleteFile) {
                val filePath = attachmentUri.path

                if (TextValidator.isNotNullOrEmpty(filePath)) {
                    File(filePath!!).delete()
                }
            }
        }
    }

    /**
     * Sends the new chat with the collected selections. When offline, it only posts an alert.
     */
    fun createChat() {
        if (ConnectionUtil.getInstance().isOnline) {
            _savingChatInProgress.postValue(true)

            val citizenServerRequestUtil = citizenServerRequestUtil.newCitizenServerRequestUtilInstance()

            viewModelScope.launch {
                val httpResult = citizenServerRequestUtil!!.sendAsyncCitizenRequest({
                    val attachments = listOfNotNull(attachment?.file, attachment?.thumbnail)
                    // True only when there is neither text nor an attachment.
                    val textFieldsEmpty = TextValidator.isNullOrEmpty(messageText) && attachment == null
                    val initialMessageRequiredData = _initialMessageRequired.value ?: true

                    // The typed text is kept unless it is empty and the topic does not require a
                    // message. For example, with no text, no attachment and a non-required topic,
                    // the topic title set by loadInitialMessage is sent instead, or the empty text
                    // if no title was posted.
                    val messageTime = messageText.takeIf {
                        !textFieldsEmpty || initialMessageRequiredData
                    } ?: (_initialMessageTitle.value ?:  messageText)

                    // The timestamp is the current time as a UTC string. The message type is the
                    // attachment's type, or "TEXT" without one.
                    sendCreateChatRequest(
                        JSONNewChatRequest(
                            messageText = messageTime,
                            submittedDateTime = DateUtil.getUTCDateTimeString(Date()),
                            caseID = selectedCaseID ?: "",
                            topicID = selectedTopicID ?: "",
                            messageType = attachment?.type ?: "TEXT",
                            attachmentFileName = attachment?.file?.fileName
                        ),
                        attachments
                    )
                }, context)

                if (httpResult.isSuccess) {
                    parseResponse(httpResult)
                } else {
                    // The progress flag is cleared here on failure. On success it stays set while
                    // parseResponse stores the chat.
                    _savingChatInProgress.postValue(false)
                    _alertEvent.postValue(AlertData(httpResult.errorMessage ?: context.getString(R.string.error_occured)))
                }
            }
        } else {
            _alertEvent.postValue(AlertData(context.getString(R.string.chat_new_offline_message)))
        }
    }

    /**
     * Parses and stores the created chat on the IO dispatcher. If the response has no chat ID,
     * nothing is stored and no success event fires.
     */
    private fun parseResponse(httpResult: HTTPResult) {
        val response = httpResult.jsonResponse

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val responseData = response?.optJSONObject("data") ?: JSONObject()
                val messagesArray = responseData.optJSONArray("messages") ?: JSONArray()
                // The whole "data" object is mapped onto ChatData; the messages are parsed
                // separately below with the chat ID.
                val chat = Gson().fromJson(responseData.toString(), ChatData::class.java)
                val chatID = chat.chatID

                chatID?.let {
                    var latestMessage: ChatMessageData? = null
                    val messages = mutableListOf<ChatMessageData>()

                    for (i in 0 until messagesArray.length()) {
                        val msgData: JSONObject = messagesArray.getJSONObject(i)
                        val message = ChatPostLoader.parseChatMessage(it, msgData, fileCacheUtil)

                        // Only messages with a submitted date can become the latest one
                        val messageDateTime = message.submittedDateTime
                        if (messageDateTime != null) {
                            val latestMsgDateTime = latestMessage?.submittedDateTime

                            // The strict comparison keeps the first of several messages with equal
                            // times. Messages without a date are stored but never chosen as
                            // latest.
                            if (latestMsgDateTime == null ||
                                messageDateTime > latestMsgDateTime
                            ) {
                                latestMessage = message
                            }
                        }

                        messages.add(message)
                    }

                    // Copies the newest message into the chat's summary fields so the stored chat
                    // reflects it without reading its messages.
                    latestMessage?.let {
                        chat.latestMessageText = latestMessage.messageText
                        chat.latestMessageType = latestMessage.messageType
                        chat.latestMessageDateTime = latestMessage.submittedDateTime
                        chat.latestMessageCaseworkerName = latestMessage.submittedByCaseworkerName
                        chat.latestMessageSubmittedByClient = latestMessage.submittedByClient
                    }

                    // The chat is upserted before its messages, and the ID is posted only after
                    // both writes finish.
                    citizenDataAccess.upsertChat(chat)
                    citizenDataAccess.upsertChatMessages(messages)

                    _chatAddedSuccessfullyLiveData.postValue(it)
                }
            }
        }
    }
}

/**
 * Matches the bundle key used in the view model's exit alerts, for readers of AlertData extras.
 */
const val KEY_NEW_CHAT_EXIT = "exit"
