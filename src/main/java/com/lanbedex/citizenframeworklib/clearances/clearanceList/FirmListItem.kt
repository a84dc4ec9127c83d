/*
 * Row model for one firm in the clearance list, carrying a heading, a subtitle and the firm ID,
 * with body, icons and avatars fixed empty. isTheSame matches rows by firmID alone, so two rows
 * with the same ID but different text count as one item.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList

import com.lanbedex.citizenframeworklib.clearances.clearanceLetter.FirmSelectListItem
import com.lanbedex.citizenframeworklib.genericcitizenlist.CitizenGenericListItem
import com.lanbedex.citizenframeworklib.genericcitizenlist.IconInfo
import com.lanbedex.dm.framework.avatars.PersonInfo

class FirmListItem(val firmID: String, override val heading: CharSequence, override val subtitle: CharSequence) : CitizenGenericListItem, FirmSelectListItem {
  override val body: CharSequence? = null
  override val startIconInfo: IconInfo? = null
  override val endIconInfo: IconInfo? = null
  override val headingInlineIconInfo: IconInfo? = null
  /**
   * Selection state, starting checked; it overrides neither interface.
   */
  var isChecked: Boolean = true
  override val canRowSelect: Boolean = true

  override val peopleAvatars: List<PersonInfo> = emptyList()

  override fun isTheSame(other: CitizenGenericListItem): Boolean {
    return if (other is FirmListItem) {
      firmID == other.firmID
    } else {
      false
    }
  }

}
