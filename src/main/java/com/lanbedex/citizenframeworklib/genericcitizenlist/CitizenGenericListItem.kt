package com.lanbedex.citizenframeworklib.genericcitizenlist

import com.lanbedex.dm.framework.avatars.PersonInfo

/**
 * Rows are matched across list updates only through isTheSame.
 */
interface CitizenGenericListItem {
    val heading: CharSequence?
    val subtitle: CharSequence?
    val extraText: CharSequence?
        get() = null
    val body: CharSequence?
    val startIconInfo: IconInfo?
    val headingInlineIconInfo: IconInfo?
    val endIconInfo: IconInfo?
    val peopleAvatars: List<PersonInfo>
    val canRowSelect: Boolean

    /**
     * Indicates that this object represents the same thing as [other]. Does not indicate that
     * the content is the same
     */
    fun isTheSame(other: CitizenGenericListItem): Boolean
}
