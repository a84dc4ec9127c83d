package com.lanbedex.citizenframeworklib.chats

import com.lanbedex.dm.framework.json.JSONBaseRequest

/**
 * DTO for retrieving details of a chat
 */
data class JSONGetChatDetailsParams(
        val chatID: String
) : JSONBaseRequest()
