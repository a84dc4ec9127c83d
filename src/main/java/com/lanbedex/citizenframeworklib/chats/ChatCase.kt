/*
 * Describes a case for chat: its IDs, whether chat is enabled, its topics, and why not.
 */
package com.lanbedex.citizenframeworklib.chats

import com.lanbedex.citizenframeworklib.chats.newchat.ChatTopic

data class ChatCase(
    val caseID: String,
    val caseReference: String,
    val caseChatEnabled: Boolean,
    val topics: List<ChatTopic>?,
    val caseChatNotEnabledReason: String?
)
