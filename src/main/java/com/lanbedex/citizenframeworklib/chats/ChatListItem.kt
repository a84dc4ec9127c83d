/*
 * Adapts one chat to the generic citizen list row. Only the heading, subtitle, body and an
 * optional end icon vary. The start and inline icons are always null, avatars are always empty,
 * and rows are always selectable.
 */
package com.lanbedex.citizenframeworklib.chats

import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.citizenframeworklib.genericcitizenlist.IconInfo
import com.lanbedex.dm.framework.avatars.PersonInfo

class ChatListItem(
    val chatID: String,
    override val heading: CharSequence,
    override val subtitle: CharSequence,
    override val body: CharSequence,
    override val endIconInfo: IconInfo? = null,
) : CitizenGenericListItem {

    override val startIconInfo: IconInfo?
        get() = null

    override val headingInlineIconInfo: IconInfo?
        get() = null

    override val canRowSelect: Boolean
        get() = true

    override val peopleAvatars: List<PersonInfo>
        get() = emptyList()

    /**
     * Identity depends only on the chat ID, so two items with different text but the same ID count
     * as the same row; any other item type never matches.
     */
    override fun isTheSame(other: CitizenGenericListItem): Boolean {
        return when (other) {
            is ChatListItem -> {
                this.chatID == other.chatID
            }

            else -> false
        }
    }
}
