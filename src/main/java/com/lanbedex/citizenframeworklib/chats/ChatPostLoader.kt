/*
 * Turns one server message JSON into ChatMessageData tagged with its chat ID. Gson maps the plain
 * fields. If an attachment object is present, its fields become a single BinaryData. The thumbnail
 * file is written to the cache from inline data or, failing that, taken from an earlier cached
 * copy.
 */
package com.lanbedex.citizenframeworklib.chats

import com.lanbedex.citizenframeworklib.data.models.ChatMessageData
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.ui.conversation.AttachmentCacheUtil
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil
import com.google.gson.Gson
import java.io.File
import org.json.JSONObject

object ChatPostLoader {

    fun parseChatMessage(
        chatID: String,
        messageJson: JSONObject,
        fileCacheUtil: BaseFileCacheUtil
    ): ChatMessageData {
        val thumbnailCacheUtil = AttachmentCacheUtil(fileCacheUtil)
        val gson = Gson()
        val message = gson.fromJson(messageJson.toString(), ChatMessageData::class.java)
        // Set after Gson parsing, so this overrides whatever Gson filled in.
        message.chatID = chatID

        messageJson.optJSONObject("attachment")?.let {
            // optString gives "" for missing keys and optInt gives 0, so a partial attachment
            // still builds a BinaryData with an empty ID or zero size.
            val binaryID = it.optString("binaryID")
            val type = it.optString("type")
            val size = it.optInt("size")
            val fileName = it.optString("fileName")

            val thumbnailData = it.optString("thumbnailData")
            // With thumbnailData present, it is written and that file is used; if it is absent but
            // cached under binaryID, the cached file is used; with neither, the result is null and
            // BinaryData gets no thumbnail name.
            val thumbnailFile: File? = if (thumbnailData.isNotEmpty()) {
                // Cache the thumbnail and get the cached file
                thumbnailCacheUtil.writeThumbnailToCache(binaryID, thumbnailData)
            } else if (thumbnailCacheUtil.isThumbnailCached(binaryID)) {
                thumbnailCacheUtil.getCachedFile(binaryID)
            } else null

            // Replaces binaries with a one-element list; a message without an attachment keeps
            // whatever Gson set.
            message.binaries = listOf(
                BinaryData(
                    binaryID,
                    type,
                    size,
                    fileName.ifBlank { null },
                    null,
                    thumbnailFile?.name ?: null
                )
            )
        }
        return message
    }

}
