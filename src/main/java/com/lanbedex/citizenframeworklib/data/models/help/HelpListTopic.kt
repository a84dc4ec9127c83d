/*
 * A help list row for a topic. Two topics count as the same item when their displayText matches,
 * even if helpTopicData differs.
 */
package com.lanbedex.citizenframeworklib.data.models.help

data class HelpListTopic(override val displayText: String,
                         val helpTopicData: HelpTopicData
):HelpListItem {
    override fun isSameAs(other: HelpListItem): Boolean = (other is HelpListTopic && other.displayText == this.displayText)
}
