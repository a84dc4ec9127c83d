package com.lanbedex.citizenframeworklib.help

import androidx.recyclerview.widget.DiffUtil

import com.lanbedex.citizenframeworklib.data.models.help.HelpQuestion

object HelpQuestionDiffCallback : DiffUtil.ItemCallback<HelpQuestion>() {
    /**
     * Questions sharing a helpQuestionID count as the same row, so DiffUtil can move it instead of
     * replacing it.
     */
    override fun areItemsTheSame(oldItem: HelpQuestion, newItem: HelpQuestion): Boolean =
        oldItem.helpQuestionID == newItem.helpQuestionID

    // Contents are never treated as unchanged, so items are always rebound
    override fun areContentsTheSame(oldItem: HelpQuestion, newItem: HelpQuestion): Boolean =
        false
}
