package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.ChatMessage
import com.lanbedex.dm.discussions.data.BinaryData
import com.lanbedex.dm.discussions.data.stringToBinaryDataList
import com.google.gson.Gson

/**
 * JSON object for handling Chat Message data
 *
 * @constructor Create empty Chat Message data
 */
class ChatMessageData : BaseDMData<ChatMessage>() {

    var chatID: String? = null
    var chatMessageID: String? = null
    var messageText: String? = null
    var messageType: String? = null
    var submittedByCaseworkerName: String? = null
    var submittedByClient: Boolean? = null
    var submittedDateTime: String? = null
    /**
     * Defaults to an empty list, so it is never null before loading.
     */
    var binaries: List<BinaryData> = listOf()

    /**
     * Method to bind properties of ChatMessage object to properties of ChatMessageData object.
     *
     * @param chatMessage
     */
    override fun setDetailsFromDBObject(chatMessage: ChatMessage) {
        chatMessageID = chatMessage.chatMessageID
        chatID = chatMessage.chatID
        messageText = chatMessage.messageText
        messageType = chatMessage.messageType
        submittedDateTime = chatMessage.submittedDateTime
        submittedByClient = chatMessage.submittedByClient
        submittedByCaseworkerName = chatMessage.submittedByCaseworkerName
        // Reads back the JSON text written by assignDetailsToDBObject.
        binaries = chatMessage.binaries.stringToBinaryDataList()
    }

    /**
     * Method to bind properties of ChatMessageData object to properties of ChatMessage object .
     *
     * @param chatMessage
     */
    override fun assignDetailsToDBObject(chatMessage: ChatMessage) {
        chatMessage.chatMessageID = chatMessageID
        chatMessage.chatID = chatID
        chatMessage.messageText = messageText
        chatMessage.messageType = messageType
        chatMessage.submittedDateTime = submittedDateTime
        // A null sender flag is stored as false.
        chatMessage.submittedByClient = submittedByClient ?: false
        chatMessage.submittedByCaseworkerName = submittedByCaseworkerName
        // Binaries are stored as Gson JSON text, so an empty list is written as [].
        chatMessage.binaries = Gson().toJson(binaries)
    }
}
