/*
 * Adapts one back-end system record to the generic list row contract: name becomes the heading,
 * status the subtitle, an optional resource id the leading icon. A connect icon is added at the
 * end only when canConnect is true, and rows are never selectable and show no avatars.
 */
package com.lanbedex.citizenframeworklib.systems

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.citizenframeworklib.genericcitizenlist.IconInfo
import com.lanbedex.dm.framework.avatars.PersonInfo

data class BackEndSystemListData constructor(
    val reference: String,
    val name: String,
    val status: String,
    override val body: CharSequence?,
    val canConnect: Boolean,
    val iconResID: Int?,
    val order: Int
) : CitizenGenericListItem {

    /**
     * Rows match by reference alone, so the same system with a changed status or name still counts
     * as the same item.
     */
    override fun isTheSame(other: CitizenGenericListItem) =
        other is BackEndSystemListData && reference == other.reference

    override val canRowSelect: Boolean
        get() = false
    override val heading: String
        get() = name
    override val subtitle: String
        get() = status
    override val headingInlineIconInfo: IconInfo?
        get() = null
    /**
     * Both icon values are computed once at construction, unlike the getters above; a null
     * iconResID gives no leading icon.
     */
    override val startIconInfo = iconResID?.let { IconInfo.ResourceIcon(it, null, false) }
    override val endIconInfo = if (canConnect)
        IconInfo.ResourceIcon(R.drawable.ic_connect, null, true)
    else null

    override val peopleAvatars: List<PersonInfo>
        get() = emptyList()

}
