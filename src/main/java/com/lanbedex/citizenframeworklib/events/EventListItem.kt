/*
 * Turns an event into a row for the generic citizen list, keyed by id. Heading, subtitle and
 * avatars come from the constructor, and rows are always selectable. Body and icons stay null,
 * because their setters are private and nothing here calls them.
 */
package com.lanbedex.citizenframeworklib.events

import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.citizenframeworklib.genericcitizenlist.IconInfo
import com.lanbedex.dm.framework.avatars.PersonInfo

class EventListItem(val id: String,
                    override val heading: CharSequence,
                    override val subtitle: CharSequence,
                    override val peopleAvatars: List<PersonInfo>) : CitizenGenericListItem {

    override val canRowSelect: Boolean = true
    override var body: CharSequence? = null
        private set
    override var startIconInfo: IconInfo? = null
        private set
    override var headingInlineIconInfo: IconInfo? = null
        private set
    override var endIconInfo: IconInfo? = null
        private set

    val clientsPersonInfoList: List<PersonInfo>
        get() = peopleAvatars

    /**
     * Two rows count as the same only when both are EventListItems with equal ids. Any other item
     * type never matches, even with identical text.
     */
    override fun isTheSame(other: CitizenGenericListItem): Boolean {
        return if (other is EventListItem) {
            this.id == other.id
        } else {
            false
        }
    }
}
