/*
 * Holds the attachment, error, progress and thumbnail-download state shared by conversation
 * screens, which subclasses extend with their own post loading and posting. A picked or captured
 * Uri goes through updateAttachment into the processor, becomes a PostAttachment whose files
 * listUploadableFiles hands out, and is then published for preview. Thumbnail requests pass
 * through scroll and per-post guards before the downloader runs, and each change calls
 * updatePostsList so rows can redraw. After a send, renameSentAttachmentFiles moves the local
 * files to the names the attachment cache derives from the server binaryID.
 */
package com.lanbedex.dm.discussions.ui.conversation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.core.networking.UploadableFile
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

abstract class BaseConversationViewModel(application: Application) : BaseViewModel(application) {

    // ---- Abstractable dependencies provided by subclasses ----
    abstract fun fileCacheUtil(): BaseFileCacheUtil
    abstract val sharedPreferences: LanbedexSharedPreferences

    // ---- Attachments ----
    protected var attachment: PostAttachment? = null

    /** Incremented on every attachment change; only the latest request may publish its result. */
    private var attachmentRequestId = 0

    /**
     * Lazy because it calls the abstract fileCacheUtil() and sharedPreferences, which a subclass
     * only has ready after its own constructor runs, not while this base class is being built.
     */
    private val attachmentProcessor: AttachmentProcessor by lazy {
        AttachmentProcessor(context, fileCacheUtil(), sharedPreferences)
    }

    private val attachmentThumbnailDownloader: AttachmentThumbnailDownloader by lazy {
        AttachmentThumbnailDownloader(context, createAttachmentProvider(), fileCacheUtil())
    }

    abstract fun createAttachmentProvider(): AttachmentThumbnailDownloader.AttachmentProvider

    // ---- Camera capture target ----
    var cameraPhotoUri: Uri? = null

    // ---- LiveData for UI ----
    protected val _previewAttachmentLiveData = MutableLiveData<ProcessedAttachment?>()
    val previewAttachmentLiveData: LiveData<ProcessedAttachment?> = _previewAttachmentLiveData

    protected val _operationInProgressLiveData = MutableLiveData<Boolean>()
    val operationInProgressLiveData: LiveData<Boolean> = _operationInProgressLiveData

    protected val _errorAlertLiveData = SingleLiveEvent<String?>()
    val errorAlertLiveData: LiveData<String?> = _errorAlertLiveData

    protected val _onPostSuccessLiveData = SingleLiveEvent<Any>()
    val onPostSuccessLiveData: LiveData<Any> = _onPostSuccessLiveData

    val attachmentCache: AttachmentCacheUtil by lazy { AttachmentCacheUtil(fileCacheUtil()) }

    // ---- Thumbnail control flags ----
    private var isScrolling = false
    /**
     * Keyed by postID and shared with the downloader callback, so concurrent maps are used. Active
     * means a download is in flight; attempted means one has finished.
     */
    private val thumbnailDownloadActive = ConcurrentHashMap<String, Boolean>()
    private val thumbnailDownloadAttempted = ConcurrentHashMap<String, Boolean>()

    // ---- Public abstract API that screen VMs must implement ----
    abstract fun updatePostsList()
    abstract fun createPost(content: String)

    // ---- Common helpers ----
    protected open fun showError(message: String?) {
        // A null message is still published, so an alert is raised either way.
        _errorAlertLiveData.value = message ?: ""
    }

    protected open fun onPostSuccess() {
        _onPostSuccessLiveData.postCall()
    }

    /**
     * Process the selected/captured attachment and publish it for preview.
     */
    fun updateAttachment(uri: Uri?, type: String) {
        // Each call, including a clear, takes a new id. For example, uri A gets id 1 and a clear
        // then gets id 2; when A finishes, 1 differs from 2, so its result is dropped and the
        // preview stays cleared.
        val requestId = ++attachmentRequestId
        if (uri == null) {
            attachment = null
            _previewAttachmentLiveData.value = null
            return
        }

        viewModelScope.launch {
            val processResult = attachmentProcessor.processAttachment(uri, type)
            // A stale result is dropped, whether it succeeded or failed.
            if (requestId != attachmentRequestId) return@launch
            when (processResult) {
                is AttachmentProcessor.ProcessResult.Success -> {
                    val processed = processResult.processedAttachment
                    val file = UploadableFile(
                        processed.fileName,
                        "file",
                        processed.fileUri,
                        processed.mimeType,
                        true
                    )
                    // A thumbnail part is added only when the processor produced a thumbnail Uri.
                    val thumb = processed.thumbnailUri?.let {
                        UploadableFile(
                            "thumbnail_" + processed.fileName,
                            "thumbnail",
                            it,
                            "image/jpeg",
                            true
                        )
                    }
                    attachment = PostAttachment(file = file, thumbnail = thumb, type = type)
                    _previewAttachmentLiveData.value = processed
                }
                is AttachmentProcessor.ProcessResult.Failure -> {
                    // On failure the earlier attachment and preview are left as they were.
                    showError(processResult.errorMsg)
                }
            }
        }
    }

    // ---- Uploadable files API ----
    fun listUploadableFiles(): List<UploadableFile> {
        // Returns the main file, followed by the thumbnail when one exists.
        if (attachment == null) return emptyList()
        val a = attachment!!
        return listOfNotNull(a.file, a.thumbnail)
    }

    // ---- Thumbnail download APIs ----
    fun isThumbnailDownloading(postID: String): Boolean {
        return thumbnailDownloadActive[postID] == true
    }

    fun onScrollStarted() { isScrolling = true }
    fun onScrollStopped() { isScrolling = false }

    /**
     * Triggers thumbnail download for the given postID using the provided binaryID.
     * Will avoid re-triggering when already attempted or currently downloading.
     */
    fun requestThumbnailDownload(postID: String, binaryID: String) {
        // Requests made during a scroll are dropped, not queued, so the caller must ask again once
        // scrolling stops.
        if (isScrolling) return
        if (isThumbnailDownloading(postID)) return
        // Once a download has finished for a post, it is never retried here, even if no thumbnail
        // was obtained.
        if (thumbnailDownloadAttempted[postID] == true) return

        thumbnailDownloadActive[postID] = true
        // The list is refreshed before the download starts, so the row can show that a download is
        // active.
        updatePostsList()
        attachmentThumbnailDownloader.downloadThumbnail(postID, binaryID) {
            // The flags are set in the completion callback, moving the post from active to
            // attempted before the list is redrawn again.
            thumbnailDownloadActive[postID] = false
            thumbnailDownloadAttempted[postID] = true
            updatePostsList()
        }
    }

    // ---- Post rename ----
    protected fun renameSentAttachmentFiles(binaryID: String): Pair<String?, String?>? {
        // Returns null when there is no attachment or when an exception is thrown. Otherwise it
        // returns a pair whose elements are the new names, with null for any file that was not
        // renamed.
        val att = attachment ?: return null
        return try {
            val oldName = attachmentCache.getFileName(binaryID)
            val oldThumbName = attachmentCache.getThumbnailName(binaryID)

            val sourceFile = fileCacheUtil().getInternalFile(att.file.uri.lastPathSegment, true)
            val destFile = fileCacheUtil().getInternalFile(oldName, true)
            // A file is renamed only if the source exists and the target name is free, so an
            // existing cached file is never overwritten.
            val renamedFile =
                if (sourceFile.exists() && !destFile.exists() && sourceFile.renameTo(destFile)) oldName else null

            val renamedThumb = att.thumbnail?.let {
                val srcThumb = fileCacheUtil().getInternalFile(it.uri.lastPathSegment, true)
                val dstThumb = fileCacheUtil().getInternalFile(oldThumbName, true)
                if (srcThumb.exists() && !dstThumb.exists() && srcThumb.renameTo(dstThumb)) oldThumbName else null
            }
            renamedFile to renamedThumb
        } catch (e: Exception) {
            LogUtil.error(javaClass.simpleName, "Error renaming attachment files", e)
            null
        }
    }
}
