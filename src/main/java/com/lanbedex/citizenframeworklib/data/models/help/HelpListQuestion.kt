/*
 * A help list row that wraps one question.
 */
package com.lanbedex.citizenframeworklib.data.models.help

data class HelpListQuestion(override val displayText: String,
                            val helpQuestion: HelpQuestion): HelpListItem
{
    // Matches by helpQuestionID, so the same question with changed text still counts as the same
    // item. This differs from the data class equals, which compares every field.
    override fun isSameAs(other: HelpListItem): Boolean =
        (other is HelpListQuestion && other.helpQuestion.helpQuestionID == this.helpQuestion.helpQuestionID)
}
