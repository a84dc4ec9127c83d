/*
 * The common type for every help list row, each giving its text and its own rule for matching
 * another item.
 */
package com.lanbedex.citizenframeworklib.data.models.help

interface HelpListItem {
    val displayText: String

    fun isSameAs(other: HelpListItem): Boolean
}
