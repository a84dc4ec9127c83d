/*
 * Connects the attachment thumbnail downloader to discussion posts. It fetches attachment content
 * from the server on an IO coroutine and reports the result through a callback. It also reads and
 * updates attachment metadata kept in a stored post. A post keeps its binaries as a JSON string:
 * this is parsed with stringToBinaryDataList, and updates write the whole list back with Gson
 * before upserting the post.
 */
package com.lanbedex.dm.discussions.ui.conversation

import com.lanbedex.dm.core.concurrency.DMExecutors
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.data.stringToBinaryDataList
import com.lanbedex.dm.discussions.networking.DiscussionsServerService
import com.lanbedex.dm.discussions.networking.JSONLoadDiscussionPostFileContentsParams
import com.lanbedex.dm.framework.db.DiscussionPostDao
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Discussion-based implementation of AttachmentProvider.
 * Downloads attachment data on-demand from the server.
 */
class DiscussionAttachmentProvider(
    private val discussionsServerService: DiscussionsServerService
) : AttachmentThumbnailDownloader.AttachmentProvider {
    
    /**
     * Downloads run on the IO dispatcher, so the callback is invoked off the main thread and UI
     * callers must switch threads themselves.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    
    override fun downloadAttachment(
        postID: String,
        binaryID: String,
        callback: (success: Boolean, binaryData: String?, error: String?) -> Unit
    ) {
        coroutineScope.launch {
            val params = JSONLoadDiscussionPostFileContentsParams(
                discussionPostID = postID,
                binaryID = binaryID
            )
            
            val result = discussionsServerService.loadDiscussionPostFileContents(params)
            
            // Success requires both a successful call and non-empty content. A successful call
            // whose binaryData is missing or empty is reported as a failure instead.
            if (result.isSuccess) {
                // The attachment content is returned in the "binaryData" field
                val binaryData = result.jsonResponse?.optString("binaryData")
                
                if (!binaryData.isNullOrEmpty()) {
                    callback.invoke(true, binaryData, null)
                } else {
                    // Check if there's an error field in the response
                    val errorMsg = result.jsonResponse?.optString("error")
                    callback.invoke(false, null, errorMsg)
                }
            } else {
                // On a failed call, the service's error message is passed straight through with no
                // data.
                callback.invoke(false, null, result.errorMessage)
            }
        }
    }
    
    override fun updatePostAttachment(postID: String, binaryID: String, fileName: String, thumbnailName: String) {
        // Update the attachment with local file names in the database
        DMExecutors.ioThread {
            try {
                val post = DiscussionPostDao.getInstance().read(postID)
                // A post that is not stored is skipped silently.
                if (post != null) {
                    // Parse existing binaries
                    val binariesList = post.binaries.stringToBinaryDataList()
                    
                    // Update the specific binary with local file info
                    val updatedList = binariesList.map { binary ->
                        if (binary.binaryID == binaryID) {
                            BinaryData(
                                binaryID = binary.binaryID,
                                mimeType = binary.mimeType,
                                size = binary.size,
                                fileTitle = binary.fileTitle,
                                fileName = fileName,
                                thumbnailName = thumbnailName
                            )
                        } else {
                            binary
                        }
                    }
                    
                    // Convert back to JSON and save
                    post.binaries = Gson().toJson(updatedList)
                    // The whole post row is written back, with its binaries re-serialized.
                    DiscussionPostDao.getInstance().upsert(post)
                }
            } catch (e: Exception) {
                LogUtil.error(this.javaClass.simpleName, "Failed to update post attachment", e)
            }
        }
    }
    
    /**
     * Unlike the other two methods, this reads synchronously on the caller's thread. It returns
     * the first matching entry, or null for a missing post, an unknown binaryID, or any logged
     * read or parse error.
     */
    override fun getBinaryData(postID: String, binaryID: String): BinaryData? {
        return try {
            val post = DiscussionPostDao.getInstance().read(postID)
            if (post != null) {
                val binariesList = post.binaries.stringToBinaryDataList()
                binariesList.find { it.binaryID == binaryID }
            } else {
                null
            }
        } catch (e: Exception) {
            LogUtil.error(this.javaClass.simpleName, "Failed to get binary data", e)
            null
        }
    }
}
