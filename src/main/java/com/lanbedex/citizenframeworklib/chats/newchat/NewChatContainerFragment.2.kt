package com.lanbedex.citizenframeworklib.chats.newchat

/**
 * Request code that tags alert results belonging to this container fragment.
 */
private const val ALERT_REQUEST_CODE = "NewChatContainerFragment_Alert"
