/*
 * Select-all row state: checked and not indeterminate until changed.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter

class SelectAllFirmsListItem : FirmSelectListItem {
    var isChecked = true
    var isIndeterminate: Boolean = false
}
