/*
 * One selectable case or topic row with its disabled reason.
 */
package com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist

data class ChatSingleSelectItemData(
    val id: String,
    val label: String,
    val enabled: Boolean,
    val disabledErrorMessage: String,
    var selected: Boolean,
)
