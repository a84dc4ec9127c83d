/*
 * Asks the UI to show a screen, optionally animated and back-stacked.
 */
package com.lanbedex.citizenframeworklib.chats.newchat

data class NewChatScreenNavigationEvent(
    val screen: NewChatScreen,
    val animate: Boolean,
    val addToBackStack: Boolean
)
