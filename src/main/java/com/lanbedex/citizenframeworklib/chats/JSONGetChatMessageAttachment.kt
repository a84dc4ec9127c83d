package com.lanbedex.citizenframeworklib.chats

import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * DTO for retrieving attachments of a chat message
 */
data class JSONGetChatMessageAttachment(
    val chatMessageID: String,
    val attachmentBinaryID: String
) : JSONBaseRequest()
