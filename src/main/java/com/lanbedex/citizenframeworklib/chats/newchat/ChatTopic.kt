/*
 * Holds one chat topic's settings, help text and availability for a new chat.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

data class ChatTopic(
    val topicID: String,
    val title: String,
    val help: String?,
    val initialMessageRequired: Boolean,
    val topicChatEnabled: Boolean,
    val topicChatNotEnabledReason: String?
)
