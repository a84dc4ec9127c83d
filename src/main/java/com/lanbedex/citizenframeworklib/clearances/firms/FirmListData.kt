/*
 * Shows a firm as a generic list row. Only the heading comes from the constructor. The subtitle is
 * empty, the icons, body and avatars are blank, and every row can be selected.
 */
package com.lanbedex.citizenframeworklib.clearances.firms

import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.citizenframeworklib.genericcitizenlist.IconInfo
import com.lanbedex.dm.framework.avatars.PersonInfo

data class FirmListData(override val heading: CharSequence, val firmID: String, val address: String?) :
    CitizenGenericListItem {
    override val subtitle: CharSequence = ""
    override val body: CharSequence? = null
    override val startIconInfo: IconInfo? = null
    override val headingInlineIconInfo: IconInfo? = null
    override val endIconInfo: IconInfo? = null
    override val canRowSelect: Boolean = true
    override val peopleAvatars: List<PersonInfo> = emptyList()

    /**
     * Rows match on firmID alone, so a firm whose heading changed still counts as the same row. An
     * item of any other type never matches.
     */
    override fun isTheSame(other: CitizenGenericListItem): Boolean {
        if (other is FirmListData)
            return firmID == other.firmID
        return false
    }
}
