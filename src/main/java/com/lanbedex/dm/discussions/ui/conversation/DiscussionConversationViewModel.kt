/*
 * Backs one discussion conversation screen: it reads the discussion record from the DAO, publishes
 * its title, open state and close permission through LiveData, and keeps a newest-first post list.
 * loadDiscussion must run first, since it loads all posts and then starts a loop that prepends new
 * posts every 10 seconds while viewModelScope is active. loadOlderPosts appends earlier posts,
 * createPost prepends a post it has just sent, and closeDiscussion tells the server before it
 * marks the local record closed. Most actions check the discussion field first, so they do nothing
 * or show an error until it is set.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.DiscussionLoader
import com.lanbedex.dm.discussions.data.DiscussionLookupAge
import com.lanbedex.dm.discussions.data.PostListData
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.discussions.networking.DiscussionsServerService
import com.lanbedex.dm.discussions.networking.JSONCloseDiscussionParams
import com.lanbedex.dm.framework.db.Discussion
import com.lanbedex.dm.framework.db.DiscussionDao
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.DateUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences

import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiscussionConversationViewModel(
    application: Application
) : BaseConversationViewModel(application) {

    /**
     * Set by loadDiscussion or onDiscussionUpdated; while null, updatePostsList and loadOlderPosts
     * return without work and createPost shows the offline error.
     */
    private var discussion: Discussion? = null

    private val _discussionTitleLiveData = MutableLiveData<String?>()
    /**
     * Kept newest first: new and created posts go to the front, older posts go to the end.
     */
    private val _discussionPostsLiveData = MutableLiveData<List<PostListData>>()
    private val _discussionOpenLiveData = MutableLiveData<Boolean>()
    private val _canCloseDiscussionLiveData = MutableLiveData<Boolean>()
    private val _onLoadMessageLiveData = SingleLiveEvent<String>()
    /**
     * Blocks overlapping loadOlderPosts calls; it is only touched on the main dispatcher, so a
     * plain var is enough.
     */
    private var loadingContent = false

    val discussionTitleLiveData: LiveData<String?> = _discussionTitleLiveData
    val discussionPostsLiveData: LiveData<List<PostListData>> = _discussionPostsLiveData
    val discussionOpenLiveData: LiveData<Boolean> = _discussionOpenLiveData
    val canCloseDiscussionLiveData: LiveData<Boolean> = _canCloseDiscussionLiveData
    val onLoadMessageLiveData: LiveData<String> = _onLoadMessageLiveData

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    @Inject
    lateinit var discussionsServerService: DiscussionsServerService

    @Inject
    override lateinit var sharedPreferences: LanbedexSharedPreferences

    /**
     * Runs the polling coroutine, so the blocking loader calls in its loop stay off the main
     * thread.
     */
    private val backgroundThreadPool: ExecutorService = Executors.newCachedThreadPool()

    override fun fileCacheUtil() = fileCacheUtil

    override fun createAttachmentProvider(): AttachmentThumbnailDownloader.AttachmentProvider {
        return DiscussionAttachmentProvider(discussionsServerService)
    }

    /**
     * If discussionsComponent is null nothing is injected, and the first read of a lateinit field
     * throws UninitializedPropertyAccessException.
     */
    init {
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.apply {
            inject(this@DiscussionConversationViewModel)
        }
    }

    fun loadDiscussion(discussionID: String) {
        if (discussion == null) {
            viewModelScope.launch {
                _operationInProgressLiveData.value = true
                // The record is read on IO, then updateDiscussionData publishes title and state
                // before the posts arrive, so the header can show while posts load.
                discussion = withContext(Dispatchers.IO) {
                    DiscussionDao.getInstance().readBySorID(discussionID)
                }
                updateDiscussionData()

                val posts = withContext(Dispatchers.IO) {
                    DiscussionLoader().loadDiscussionPosts(context, discussion!!.discussionID, DiscussionLookupAge.ALL)
                }
                _discussionPostsLiveData.value = posts
                _operationInProgressLiveData.value = false

                // Polling starts only after the full list is set, so later NEW lookups add to a
                // complete list.
                startMonitoringNewPosts(discussionID)
            }
        }
    }

    private fun updateDiscussionData() {
        // Only the exact status "ACTIVE" counts as open; a null discussion or any other status is
        // treated as closed and posts the closed notice.
        val isOpen = discussion?.status == "ACTIVE"
        if(!isOpen) {
            _onLoadMessageLiveData.postValue(context.getString(R.string.discussion_closed_message))
        }

        _discussionOpenLiveData.value = isOpen

        _discussionTitleLiveData.value = discussion?.subject.orEmpty()

        // For example, createdBy "x" with current user "x" and status ACTIVE gives true; the same
        // user with status CLOSED gives false.
        val canCCloseDiscussion = sharedPreferences.currentAuthName == discussion?.createdBy && isOpen
        _canCloseDiscussionLiveData.value = canCCloseDiscussion
    }

    private fun startMonitoringNewPosts(discussionID: String) {
        LogUtil.debug("Monitoring new discussion posts has started.")

        // Polls for new posts every 10 seconds until the view model scope is cancelled.
        viewModelScope.launch(backgroundThreadPool.asCoroutineDispatcher()) {
            if (!isActive) return@launch

            LogUtil.debug("Waiting to check for new discussion posts.")
            // The first check waits 10 seconds, so it does not repeat the initial ALL load at
            // once.
            delay(TimeUnit.SECONDS.toMillis(10))
            // The loop has no exit condition of its own; cancelling viewModelScope ends it at the
            // isActive check or at the cancellable delay, and then the completion handler logs.
            while(true) {
                if (ConnectionUtil.getInstance().isOnline) {
                    LogUtil.debug("Checking for new discussion posts.")
                    val loader = DiscussionLoader(null)
                    val newPosts = loader.loadDiscussionPosts(context, discussionID, DiscussionLookupAge.NEW)
                    if (newPosts.isNotEmpty()) {
                        // LiveData.value may only be set on the main thread, so the merge switches
                        // to Main; new posts go in front, matching the newest-first order.
                        withContext(Dispatchers.Main) {
                            val postsValue = _discussionPostsLiveData.value.orEmpty()
                            _discussionPostsLiveData.value = newPosts + postsValue
                        }
                    }
                }

                if (!isActive) return@launch
                LogUtil.debug("Waiting to check for new discussion posts.")
                delay(TimeUnit.SECONDS.toMillis(10))
            }
        }.invokeOnCompletion {
            LogUtil.debug("Monitoring new discussion posts has ended.")
        }
    }

    fun closeDiscussion(discussionID: String) {
        // Set before launch so the progress state shows at once, not after the coroutine is
        // dispatched.
        _operationInProgressLiveData.value = true
        viewModelScope.launch {
            // The same timestamp goes to the server and to the local record, so both agree on the
            // close time.
            val closedTime = DateUtil.getUTCDateTimeString(Date())
            val params = JSONCloseDiscussionParams(discussionID, closedTime)
            val result = discussionsServerService.closeDiscussion(params)
            // On failure the error alert appears only when a message exists; progress is cleared
            // and the local record is left unchanged.
            if (!result.isSuccess) {
                val errorMessage = result.errorMessage
                if (errorMessage != null) {
                    _errorAlertLiveData.postValue(errorMessage)
                }
                _operationInProgressLiveData.value = false
                return@launch
            }
            _discussionOpenLiveData.value = false

            val discussionDao = DiscussionDao.getInstance()
            val discussionEntry = withContext(Dispatchers.IO) {
                discussionDao.readBySorID(discussionID)
            }

            // The local row is changed to match the server close, recording the current user as
            // the one who closed it.
            discussionEntry.status = "CLOSED"
            discussionEntry.closedDateTime = closedTime
            discussionEntry.closedBy = sharedPreferences.currentAuthName
            withContext(Dispatchers.IO) {
                discussionDao.update(discussionEntry)
            }
            _operationInProgressLiveData.value = false
        }
    }

    /**
     * Rebuilds the list from local storage and marks each post whose thumbnail is still
     * downloading, so the list can show a progress placeholder.
     */
    public override fun updatePostsList() {
        discussion?.also {
            val posts = DiscussionLoader().listDiscussionPosts(it, context)
            posts.forEach { post ->
                post.showGenericThumbnailProgress = isThumbnailDownloading(post.postID)
            }
            _discussionPostsLiveData.value = posts
        }
    }

    override fun createPost(content: String) {
        val discussionId = discussion?.discussionID
        // Both a lost connection and a discussion that is not yet loaded show the same offline
        // message.
        if (!ConnectionUtil.getInstance().isOnline || discussionId == null) {
            showError(context.getString(R.string.new_discussion_post_offline))
            return
        }

        viewModelScope.launch {
            _operationInProgressLiveData.postValue(true)

            val filesToUpload = listUploadableFiles()
            val result = DiscussionLoader().createDiscussionPost(context, discussionId, content, filesToUpload)
            val post = result.newPost
            if (post != null) {
                val newPost = post
                // Only the first binary is renamed, and only when this view model sent an
                // attachment; a null name in the returned pair keeps the old value.
                if (newPost.binaries.isNotEmpty() && attachment != null) {
                    val oldBinary = newPost.binaries.first()
                    val binaryName = renameSentAttachmentFiles(oldBinary.binaryID)
                    if (binaryName != null) {
                        val newBinary = oldBinary.copy(
                            fileName = binaryName.first ?: oldBinary.fileName,
                            thumbnailName = binaryName.second ?: oldBinary.thumbnailName,
                        )
                        newPost.binaries = listOf(newBinary)
                    }
                }

                // Clearing the attachment stops the next post from sending the same file again.
                this@DiscussionConversationViewModel.attachment = null

                val posts = _discussionPostsLiveData.value?.toMutableList().orEmpty().toMutableList()
                // Index 0 keeps the sent post at the newest-first position.
                posts.add(0, newPost)
                _discussionPostsLiveData.postValue(posts)
                _previewAttachmentLiveData.postValue(null)

                onPostSuccess()
            } else {
                showError(result.errorMessage)
            }
            _operationInProgressLiveData.postValue(false)
        }
    }

    fun loadOlderPosts() {
        if (discussion == null || loadingContent) return
        loadingContent = true

        viewModelScope.launch {
            _operationInProgressLiveData.value = true
            val olderPosts = withContext(Dispatchers.IO) {
                DiscussionLoader().loadDiscussionPosts(context, discussion!!.discussionID, DiscussionLookupAge.OLD)
            }
            // Reset before the merge, so an empty result still allows the next request.
            loadingContent = false
            if (olderPosts.isNotEmpty()) {
                val postsValue = _discussionPostsLiveData.value.orEmpty()
                // Older posts go at the end because the list is ordered newest first.
                _discussionPostsLiveData.value = postsValue + olderPosts
            }
            _operationInProgressLiveData.value = false
        }
    }

    /**
     * Replaces the record and publishes its title, open state and close permission again; it does
     * not reload posts or restart polling.
     */
    fun onDiscussionUpdated(updatedDiscussion: Discussion) {
        discussion = updatedDiscussion
        updateDiscussionData()
    }
}
