/*
 * A divider row in the help list. It shows no text and is matched only by its id.
 */
package com.lanbedex.citizenframeworklib.data.models.help

class HelpListDivider(private val id: Int) : HelpListItem {
    override val displayText: String = ""

    override fun isSameAs(other: HelpListItem): Boolean =
        (other is HelpListDivider && other.id == this.id)
}
