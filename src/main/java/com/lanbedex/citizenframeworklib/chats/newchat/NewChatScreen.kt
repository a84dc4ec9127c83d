/*
 * Identifies the three steps of the new chat flow, in order.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

enum class NewChatScreen {
    CASES_SCREEN,
    TOPICS_SCREEN,
    INITIAL_MESSAGE_SCREEN,
}
