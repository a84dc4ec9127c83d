/*
 * A row shown when the help list has nothing to show. Two of these count as the same item when
 * their text matches, whatever the image.
 */
package com.lanbedex.citizenframeworklib.data.models.help

class HelpListEmpty(override val displayText: String,
                    val imageResID: Int?):HelpListItem
{
    override fun isSameAs(other: HelpListItem): Boolean = (other is HelpListEmpty && other.displayText == this.displayText)
}
