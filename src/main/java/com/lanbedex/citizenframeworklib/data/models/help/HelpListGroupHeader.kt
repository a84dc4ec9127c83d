/*
 * A group heading row in the help list, matched to another heading by its text alone.
 */
package com.lanbedex.citizenframeworklib.data.models.help

data class HelpListGroupHeader(override val displayText: String): HelpListItem {
    override fun isSameAs(other: HelpListItem): Boolean = (other is HelpListGroupHeader && other.displayText == this.displayText)
}
