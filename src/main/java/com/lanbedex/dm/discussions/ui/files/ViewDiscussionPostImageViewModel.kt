/*
 * Shows one image attachment of a discussion post, taking it from the local attachment cache when
 * it is there and otherwise downloading it. loadImage reads the post on the IO dispatcher, finds
 * the matching entry in its binaries list, then either posts the cached bitmap or, when online,
 * fetches base64 data, caches the file and a thumbnail, stores the cached file name back into the
 * post, and posts the decoded bitmap. Errors and a progress flag reach observers through LiveData.
 */
package com.lanbedex.dm.discussions.ui.files

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanbedex.dm.core.data.SingleLiveEvent
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.stringToBinaryDataList
import com.lanbedex.dm.discussions.di.DiscussionsInjectionHelper
import com.lanbedex.dm.discussions.networking.DiscussionsServerService
import com.lanbedex.dm.discussions.networking.JSONLoadDiscussionPostFileContentsParams
import com.lanbedex.dm.discussions.ui.conversation.AttachmentCacheUtil
import com.lanbedex.dm.framework.db.DiscussionPostDao
import com.lanbedex.dm.framework.networking.ConnectionUtil
import com.lanbedex.dm.framework.ui.viewmodels.BaseViewModel
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.lanbedex.dm.framework.utils.BaseImageUtil

import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewDiscussionPostImageViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Both IDs are stored only just before a download starts, so later calls for the same pair do
     * no work even if that download failed.
     */
    private var cachedBinaryID: String? = null
    private var cachedDiscussionPostID: String? = null

    @Inject
    lateinit var discussionsServerService: DiscussionsServerService

    @Inject
    lateinit var fileCacheUtil: BaseFileCacheUtil

    /**
     * Lazy so that fileCacheUtil, injected in init, is set before the cache helper is built.
     */
    internal val attachmentCache by lazy { AttachmentCacheUtil(fileCacheUtil) }

    /**
     * One-shot error messages, such as the offline notice or the server's error text.
     */
    private val _errorEvent = SingleLiveEvent<String>()
    val errorEvent: LiveData<String>
        get() = _errorEvent

    private val _operationInProgress = MutableLiveData<Boolean>()
    val operationInProgress: LiveData<Boolean>
        get() = _operationInProgress

    private val _displayImage = MutableLiveData<Bitmap>()
    val displayImage: LiveData<Bitmap>
        get() = _displayImage

    init {
        // If discussionsComponent is null, nothing is injected and the first use of either
        // lateinit field throws UninitializedPropertyAccessException.
        DiscussionsInjectionHelper.getInstance().discussionsComponent?.inject(this)
    }

    fun loadImage(binaryID: String, discussionPostID: String) {
        // Work runs only when both IDs differ from the stored pair; with stored ("b1", "p1"), a
        // call with ("b2", "p1") does nothing.
        if (cachedBinaryID != binaryID && cachedDiscussionPostID != discussionPostID) {
            viewModelScope.launch {
                val discussionPost = withContext(Dispatchers.IO) {
                    DiscussionPostDao.getInstance().read(discussionPostID)
                }
                val binaryDataList = discussionPost.binaries.stringToBinaryDataList()

                // The index is kept so the updated entry can replace the same slot in the copied
                // list below.
                val binaryDataListIndexed = binaryDataList.withIndex().find { it.value.binaryID == binaryID }
                if (binaryDataListIndexed != null) {
                    val binaryData = binaryDataListIndexed.value

                    // A cache hit posts the bitmap without touching the network or the progress
                    // flag.
                    if (attachmentCache.isFileCached(binaryID)) {
                        val fileBitmap = attachmentCache.getCachedImageFileBitmap(binaryID)
                        fileBitmap?.let(_displayImage::postValue)
                    } else {
                        if (!ConnectionUtil.getInstance().isOnline) {
                            context.getString(R.string.offline_function).let(_errorEvent::postValue)
                        } else {
                            // The IDs are recorded before the request.
                            cachedDiscussionPostID = discussionPostID
                            cachedBinaryID = binaryID

                            _operationInProgress.postValue(true)
                            val jsonParams = JSONLoadDiscussionPostFileContentsParams(discussionPostID, binaryID)
                            val actionResult = discussionsServerService.loadDiscussionPostFileContents(jsonParams)
                            val jsonResponse = actionResult.jsonResponse
                            if (actionResult.isSuccess && jsonResponse != null) {
                                // Decoding, file writing and the database update all run off the
                                // main thread.
                                val bitmap = withContext(Dispatchers.IO) {
                                    val base64Data = jsonResponse.getString("binaryData")
                                    val imageFile = attachmentCache.writeFileToCache(binaryID, base64Data)
                                    val newBinaryData = binaryData.copy(fileName = imageFile.name)
                                    val newBinaryDataList = binaryDataList.toMutableList()
                                    newBinaryDataList[binaryDataListIndexed.index] = newBinaryData
                                    // The post keeps its binaries as a JSON string, so the whole
                                    // list is serialized again with the entry that now holds the
                                    // cached file name.
                                    discussionPost.binaries = Gson().toJson(newBinaryDataList)
                                    DiscussionPostDao.getInstance().update(discussionPost)

                                    // If decoding yields null, no thumbnail is written and no
                                    // image is posted, but the progress flag is still cleared
                                    // below.
                                    val imageBitmap = BaseImageUtil.getBitmapFromBase64(context, base64Data, 0)
                                    imageBitmap?.let { attachmentCache.writeThumbnailToCache(binaryID, it) }
                                    imageBitmap
                                }

                                bitmap?.let(_displayImage::postValue)

                                _operationInProgress.postValue(false)
                            } else {
                                // Reached when the request fails or returns no JSON body.
                                _errorEvent.postValue(actionResult.errorMessage)
                                _operationInProgress.postValue(false)
                            }
                        }
                    }
                }
            }
        }
    }
}
