/*
 * Chat model that copies a Chat database row in and out field by field and flattens the chat into
 * a string map. setDetailsFromDBObject and assignDetailsToDBObject mirror each other, except that
 * writing turns a null unread count into 0 and a null submitted-by-client flag into false, so a
 * round trip does not keep those nulls. toMap exposes only the chat identity, status, topic,
 * reference and timestamps, plus one entry for each custom data field.
 */
package com.lanbedex.citizenframeworklib.data.models

import com.lanbedex.citizenframeworklib.data.db.Chat
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON object for handling Chat data
 *
 * @constructor Create empty Chat data
 */
class ChatData : BaseDMData<Chat>() {

    var chatID: String? = null
    var status: String? = null
    var topicTitle: String? = null
    var topicHelp: String? = null
    var caseReference: String? = null
    var createdDateTime: String? = null
    var latestMessageDateTime: String? = null
    var latestMessageType: String? = null
    var latestMessageText: String? = null
    var latestMessageSubmittedByClient: Boolean? = null
    var latestMessageCaseworkerName: String? = null
    var numberUnreadMessages: Int? = null
    /**
     * Each element is expected to be a JSON object string with fieldID and value keys, and toMap
     * turns each one into a map entry.
     */
    var customData: Array<String>? = null
    var closedDateTime: String? = null

    /**
     * Method to convert the Chat object to map.
     *
     * @return HashMap<String, String>
     */
    fun toMap(): HashMap<String, String> {
        // A linked map keeps keys in insertion order, so the fixed keys come first and custom
        // fields follow in array order; status is exposed under the key chatStatus.
        val hashMap = linkedMapOf(
            "chatID" to (chatID ?: ""),
            "chatStatus" to (status ?: ""),
            "topicTitle" to (topicTitle ?: ""),
            "topicHelp" to (topicHelp ?: ""),
            "caseReference" to (caseReference ?: ""),
            "createdDateTime" to (createdDateTime ?: ""),
            "closedDateTime" to (closedDateTime ?: "")
        )
        if (!customData.isNullOrEmpty()) {
            try {
                val array = JSONArray(customData)
                for (i in 0 until array.length()) {
                    val objectString = array.getString(i)
                    val jsonObject = JSONObject(objectString)
                    // A custom field whose fieldID matches a fixed key, such as chatID, overwrites
                    // that fixed entry, and a later duplicate fieldID overwrites an earlier one.
                    hashMap[jsonObject.getString("fieldID")] = jsonObject.getString("value")
                }
            } catch (exception: Exception) {
                // Any malformed element, or one missing its fieldID or value key, fails the whole
                // conversion instead of skipping just that entry.
                throw RuntimeException("Failed to parse custom data", exception)
            }
        }
        return hashMap
    }

    /**
     * Method to bind properties of Chat object to properties of ChatData object.
     *
     * @param chat
     */
    override fun setDetailsFromDBObject(chat: Chat) {
        chatID = chat.chatID
        status = chat.status
        topicTitle = chat.topicTitle
        topicHelp = chat.topicHelp
        caseReference = chat.caseReference
        createdDateTime = chat.createdDateTime
        latestMessageDateTime = chat.latestMessageDateTime
        latestMessageType = chat.latestMessageType
        latestMessageText = chat.latestMessageText
        latestMessageSubmittedByClient = chat.latestMessageSubmittedByClient
        latestMessageCaseworkerName = chat.latestMessageCaseworkerName
        numberUnreadMessages = chat.numberUnreadMessages
        customData = chat.customData
        closedDateTime = chat.closedDateTime
    }

    /**
     * Method to bind properties of ChatData object to properties of Chat object .
     *
     * @param chat
     */
    override fun assignDetailsToDBObject(chat: Chat) {
        chat.chatID = chatID
        chat.status = status
        chat.topicTitle = topicTitle
        chat.topicHelp = topicHelp
        chat.caseReference = caseReference
        chat.createdDateTime = createdDateTime
        chat.latestMessageDateTime = latestMessageDateTime
        chat.latestMessageType = latestMessageType
        chat.latestMessageText = latestMessageText
        // A null flag is stored as false here, and a null unread count is stored as 0 below.
        chat.latestMessageSubmittedByClient = latestMessageSubmittedByClient ?: false
        chat.latestMessageCaseworkerName = latestMessageCaseworkerName
        chat.numberUnreadMessages = numberUnreadMessages ?: 0
        chat.customData = customData
        chat.closedDateTime = closedDateTime
    }
}
