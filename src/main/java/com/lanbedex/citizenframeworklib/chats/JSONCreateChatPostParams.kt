package com.lanbedex.citizenframeworklib.chats

import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * DTO for posting a message to a chat. Only the message text and attachment file name may be
 * null.
 */
data class JSONCreateChatPostParams(
        val chatID: String,
        val submittedDateTime: String,
        val messageType: String,
        val messageText: String?,
        val attachmentFileName: String?
) : JSONBaseRequest()
