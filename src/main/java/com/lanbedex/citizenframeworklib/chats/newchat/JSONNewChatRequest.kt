/*
 * Holds the fields of a new-chat submission as a request body: message text, timestamp, case and
 * topic ids, message type, and an optional attachment name.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

import com.lanbedex.citizenframeworklib.common.JSONSelfServiceRequest

data class JSONNewChatRequest(
    val messageText: String?,
    val submittedDateTime: String,
    val caseID: String,
    val topicID: String,
    val messageType: String,
    val attachmentFileName: String?
) : JSONSelfServiceRequest()
