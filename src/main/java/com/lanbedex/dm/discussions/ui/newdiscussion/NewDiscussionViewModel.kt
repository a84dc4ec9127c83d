/*
 * Drives a stepwise flow for starting a discussion: the user picks clients from grouped lists,
 * confirms them, picks from the participants loaded for those clients, optionally attaches a
 * photo, and submits. Selections live in plain mutable lists, while LiveData flags tell the UI
 * when each step may be saved, and one-shot events signal step completion, success and errors.
 * Creation depends on onClientsSelected having run first, because the participant load stores the
 * creator data that createDiscussion passes on. Attachment processing runs in coroutines, and a
 * request counter drops results that a newer change has superseded.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.core.data.AlertData
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.core.text.TextValidator
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.DiscussionCreatorData
import com.lanbedex.dm.discussions.data.DiscussionLoader
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.discussions.ui.conversation.AttachmentProcessor
import com.lanbedex.dm.discussions.ui.conversation.PostAttachment
import com.lanbedex.dm.discussions.ui.conversation.ProcessedAttachment
import com.lanbedex.dm.framework.avatars.PersonInfo
import com.lanbedex.dm.framework.dynamic.PersonInfoLoader
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewDiscussionViewModel(
    application: Application,
) : BaseViewModel(application) {

    @Inject
    lateinit var personInfoLoader: PersonInfoLoader

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Lazy because this property initializer runs before the init block injects fileCacheUtil and
     * sharedPreferences; building it eagerly would read uninitialized lateinit fields.
     */
    private val attachmentProcessor: AttachmentProcessor by lazy {
        AttachmentProcessor(context, fileCacheUtil, sharedPreferences)
    }

    /**
     * Each pair holds a nullable String key and the clients under it, exactly as returned by
     * loadPersonInfoGroups.
     */
    private val _clientGroupsLiveData = MutableLiveData<List<Pair<String?, List<PersonInfo>>>>()
    val clientGroupsLiveData: LiveData<List<Pair<String?, List<PersonInfo>>>> = _clientGroupsLiveData

    /**
     * Kept free of duplicates by onClientSelectionChange and passed directly to the loader for
     * both the participant lookup and creation.
     */
    private val selectedClients: MutableList<PersonInfo> = ArrayList()

    /**
     * One-shot events, so a configuration change does not replay the step transition.
     */
    private val _clientsSelectedLiveData = SingleLiveEvent<Unit>()
    val clientsSelectedLiveData: LiveData<Unit> = _clientsSelectedLiveData

    private val _participantsSelectedLiveData = SingleLiveEvent<Unit>()
    val participantsSelectedLiveData: LiveData<Unit> = _participantsSelectedLiveData

    private val _canSaveConcerningClients = MutableLiveData<Boolean>()
    val canSaveConcerningClients: LiveData<Boolean> = _canSaveConcerningClients

    private val _canSaveParticipants = MutableLiveData<Boolean>()
    val canSaveParticipants: LiveData<Boolean> = _canSaveParticipants

    private val selectedParticipants: MutableList<PersonInfo> = ArrayList()

    private val _loadingParticipants = MutableLiveData<Boolean>()
    val loadingParticipants: LiveData<Boolean> = _loadingParticipants

    private val _discussionParticipantsLiveData = MutableLiveData<List<PersonInfo>>()
    val discussionParticipantsLiveData: LiveData<List<PersonInfo>> = _discussionParticipantsLiveData

    private val _savingDiscussionInProgress = MutableLiveData<Boolean>()
    val savingDiscussionInProgress: LiveData<Boolean> = _savingDiscussionInProgress

    private val _discussionAddedSuccessfullyLiveData = SingleLiveEvent<Unit>()
    val discussionAddedSuccessfullyLiveData: LiveData<Unit> = _discussionAddedSuccessfullyLiveData

    private val _discussionAddedErrorLiveData = SingleLiveEvent<AlertData>()
    val discussionAddedErrorLiveData: LiveData<AlertData> = _discussionAddedErrorLiveData

    var subject: String? = null
    var message: String? = null

    /**
     * Set only by a successful participant load; a failed reload leaves the value from any earlier
     * load in place.
     */
    private var discussionCreatorData: DiscussionCreatorData? = null

    /**
     * The upload-ready form of the current photo; previewAttachmentLiveData carries the processed
     * version shown to the user.
     */
    private var attachment: PostAttachment? = null

    /** Incremented on every attachment change; only the latest request may publish its result. */
    private var attachmentRequestId = 0
    private val _previewAttachmentLiveData = MutableLiveData<ProcessedAttachment?>()
    val previewAttachmentLiveData: LiveData<ProcessedAttachment?> = _previewAttachmentLiveData

    var cameraPhotoUri: Uri? = null

    /**
     * Injection must happen here, before any method reads the lateinit fields; both save flags
     * start false so neither step can be saved until something is selected.
     */
    init {
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)

        _canSaveConcerningClients.value = false
        _canSaveParticipants.value = false
    }

    /**
     * The lookup runs on the IO dispatcher, and the result is then set on the view model scope's
     * main dispatcher, which is why value rather than postValue is used.
     */
    fun loadClientGroups() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                personInfoLoader.loadPersonInfoGroups(
                    type = "CLIENT",
                    roles = null,
                    context = context
                )
            }
            _clientGroupsLiveData.value = result
        }
    }

    /**
     * On failure or a null payload, only the loading flag changes, so the participant list stays
     * empty as onClientsSelected left it.
     */
    private suspend fun loadParticipants() {
        _loadingParticipants.value = true

        val loader = DiscussionLoader(null)
        val result = loader.loadDiscussionParticipants(context, selectedClients)

        if (result.isSuccess) {
            result.getOrNull()?.let {
                discussionCreatorData = it.first
                _discussionParticipantsLiveData.value = it.second
            }
        }

        _loadingParticipants.value = false
    }

    /**
     * The participant step is reset first because the available participants depend on the chosen
     * clients, so earlier picks may no longer apply.
     */
    fun onClientsSelected() {
        _canSaveParticipants.value = false
        _discussionParticipantsLiveData.value = emptyList()
        selectedParticipants.clear()

        _clientsSelectedLiveData.call()

        viewModelScope.launch {
            loadParticipants()
        }
    }

    /**
     * Re-selecting an already selected client is ignored, and deselecting an absent one is a
     * no-op. Example: select A, select A again, deselect A gives an empty list and sets the save
     * flag to false.
     */
    fun onClientSelectionChange(personInfo: PersonInfo, selected: Boolean) {
        if (selected) {
            if (!selectedClients.contains(personInfo)) {
                selectedClients.add(personInfo)
            }
        } else {
            selectedClients.remove(personInfo)
        }

        _canSaveConcerningClients.value = selectedClients.isNotEmpty()
    }

    fun isClientSelected(personInfo: PersonInfo): Boolean {
        return selectedClients.contains(personInfo)
    }

    fun onParticipantsSelected() {
        _participantsSelectedLiveData.call()
    }

    /**
     * Same rules as client selection, applied to the participant list and its save flag.
     */
    fun onParticipantSelectionChange(personInfo: PersonInfo, selected: Boolean) {
        if (selected) {
            if (!selectedParticipants.contains(personInfo)) {
                selectedParticipants.add(personInfo)
            }
        } else {
            selectedParticipants.remove(personInfo)
        }

        _canSaveParticipants.value = selectedParticipants.isNotEmpty()
    }

    fun isParticipantSelected(personInfo: PersonInfo): Boolean {
        return selectedParticipants.contains(personInfo)
    }

    /**
     * The counter is bumped before the null check, so clearing the attachment also invalidates any
     * processing still running. Example: request 1 is running, the user clears it and the id
     * becomes 2, then request 1 finishes, sees 1 != 2 and publishes nothing.
     */
    fun updateAttachment(attachmentUri: Uri?, deleteOriginalFile: Boolean) {
        val requestId = ++attachmentRequestId
        if (attachmentUri == null) {
            attachment = null
            _previewAttachmentLiveData.value = null
            return
        }

        viewModelScope.launch {
            processAttachment(attachmentUri, deleteOriginalFile, requestId)
        }
    }

    private suspend fun processAttachment(attachmentUri: Uri, deleteOriginalFile: Boolean, requestId: Int) {
        val result = attachmentProcessor.processAttachment(attachmentUri, "PHOTO")
        // The original is deleted only once processing has read it.
        if (deleteOriginalFile) {
            TextValidator.takeIfNotNullOrEmpty(attachmentUri.path)?.let {
                File(it.toString()).delete()
            }
        }
        // Stale results are discarded only after the original file has been deleted.
        if (requestId != attachmentRequestId) return
        when (result) {

            is AttachmentProcessor.ProcessResult.Success -> {
                val processedPost = result.processedAttachment

                // The scaled image is uploaded under the part name "file", and the optional
                // thumbnail under "thumbnail" with a prefixed file name and JPEG type.
                val scaledFile = UploadableFile(
                    processedPost.fileName,
                    "file",
                    processedPost.fileUri,
                    processedPost.mimeType,
                    true
                )

                val thumbnailFile = processedPost.thumbnailUri?.let {
                    UploadableFile(
                        "thumbnail_${processedPost.fileName}",
                        "thumbnail",
                        it,
                        "image/jpeg",
                        true
                    )
                }

                attachment = PostAttachment(
                    file = scaledFile,
                    thumbnail = thumbnailFile,
                    type = "PHOTO"
                )

                _previewAttachmentLiveData.postValue(processedPost)
            }

            is AttachmentProcessor.ProcessResult.Failure -> {
                attachment = null
                _previewAttachmentLiveData.postValue(null)
                // Processing failures reuse the same error event as discussion creation, so the UI
                // shows both kinds the same way.
                _discussionAddedErrorLiveData.value = AlertData(result.errorMsg)
            }
        }
    }

    fun createDiscussion() {
        // When offline, only the error is raised; the progress flag is never set.
        if (!ConnectionUtil.getInstance().isOnline) {
            _discussionAddedErrorLiveData.value =
                AlertData(context.getString(R.string.new_discussion_offline))
            return
        }

        viewModelScope.launch {
            _savingDiscussionInProgress.value = true

            // Null when there is no attachment; otherwise a list with the scaled file and, if one
            // was produced, its thumbnail.
            val attachmentFiles = attachment?.let {
                listOfNotNull(it.file, it.thumbnail)
            }

            val loader = DiscussionLoader(null)
            val success = loader.createDiscussion(
                context = context,
                message = message.orEmpty(),
                subject = subject.orEmpty(),
                clients = selectedClients,
                participants = selectedParticipants,
                discussionCreatorData = discussionCreatorData!!,
                uploadableFiles = attachmentFiles
            )

            // Only success emits an event; the progress flag is cleared in either case.
            if (success) {
                _discussionAddedSuccessfullyLiveData.postCall()
            }

            _savingDiscussionInProgress.value = false
        }
    }
}
