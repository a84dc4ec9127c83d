/*
 * Connects the thumbnail downloader's attachment interface to the citizen server and the local
 * chat-message store. A download sends an asynchronous request and passes the JSON "data" string
 * to the callback as base64 text. An update reads the stored message, gives one binary new file
 * and thumbnail names, and writes the message back. A lookup reads the stored message and picks
 * the binary by its ID. Store failures in update and lookup are logged, not thrown.
 */
package com.lanbedex.citizenframeworklib.chats

import android.content.Context
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.dm.core.logging.LogUtil
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.ui.conversation.AttachmentThumbnailDownloader
import com.lanbedex.dm.framework.networking.HTTPExecutionMode

/**
 * Implementation of AttachmentProvider that connects to the citizen server
 * to download attachments.
 */
class ChatAttachmentProvider(
    private val context: Context,
    private val citizenDataAccess: CitizenDataAccess
) : AttachmentThumbnailDownloader.AttachmentProvider {

    override fun downloadAttachment(
        postID: String,
        binaryID: String,
        callback: (success: Boolean, base64Data: String?, errorMessage: String?) -> Unit
    ) {
        // The callback fires from the request's result handler, not before this method returns. A
        // missing response and an empty "data" string both count as failure, and the "error" value
        // is passed on, or null when there is no JSON.
        val requestUtil = CitizenServerRequestUtil(context, { result ->
            val data = result.jsonResponse?.optString("data")
            if (!data.isNullOrEmpty()) {
                callback(true, data, null)
            } else {
                val error = result.jsonResponse?.optString("error")
                callback(false, null, error)
            }
        }, null, HTTPExecutionMode.ASYNCHRONOUS)
        requestUtil.sendGetChatMessageAttachment(
            JSONGetChatMessageAttachment(postID, binaryID)
        )
    }

    override fun updatePostAttachment(
        postID: String,
        binaryID: String,
        fileName: String,
        thumbnailName: String
    ) {
        try {
            // Read existing post, update binaries, and persist
            val post = citizenDataAccess.readChatMessage(postID)
            // Only the binary with the matching ID is rebuilt, keeping its MIME type, size and
            // title. If no ID matches, the list comes out unchanged and the post is still
            // upserted.
            val updatedBinaries = post.binaries.map { binary ->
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
            post.binaries = updatedBinaries
            // The whole message is written back as a one-element list, carrying the replaced
            // binaries list with it.
            citizenDataAccess.upsertChatMessages(listOf(post))
        } catch (ex: Exception) {
            // The exception is swallowed here, so the caller gets no sign that the new names were
            // not stored.
            LogUtil.error(this::class.java.simpleName, "Failed to update post attachment", ex)
        }
    }

    override fun getBinaryData(postID: String, binaryID: String): BinaryData? {
        return try {
            val post = citizenDataAccess.readChatMessage(postID)
            // Returns the first binary whose ID matches, or null when none does.
            post.binaries.firstOrNull { it.binaryID == binaryID }
        } catch (ex: Exception) {
            LogUtil.error(this::class.java.simpleName, "Failed to get binary data", ex)
            // A failed read also yields null, so callers cannot tell it apart from a missing
            // binary.
            null
        }
    }
}
