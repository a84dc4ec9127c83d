/*
 * An overflow menu entry: its label and the work to run on the row's item.
 */
package com.lanbedex.citizenframeworklib.genericcitizenlist

interface ItemOverflowAction {
    val label: String
    fun perform(item: CitizenGenericListItem)
}
