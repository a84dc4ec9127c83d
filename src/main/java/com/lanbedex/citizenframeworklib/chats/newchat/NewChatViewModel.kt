package com.lanbedex.citizenframeworklib.chats.newchat

/**
 * Key under which the new chat flow signals its exit.
 */
const val KEY_NEW_CHAT_EXIT = "exit"
