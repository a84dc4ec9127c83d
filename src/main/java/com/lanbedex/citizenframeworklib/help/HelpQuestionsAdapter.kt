/*
 * Shows help questions in a RecyclerView: lists handed to submitList are diffed with
 * HelpQuestionDiffCallback, every row is inflated from row_help, and each holder gets the same
 * click callback.
 */
package com.lanbedex.citizenframeworklib.help

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.help.HelpQuestion

/**
 * The questions of one help topic; a click reports the position of the question.
 */
class HelpQuestionsAdapter(
    private val clickListener: (Int) -> Unit
) : ListAdapter<HelpQuestion, HelpQuestionViewHolder>(HelpQuestionDiffCallback) {

    /**
     * Every view type gets the same row, and the RecyclerView attaches it itself, so attachToRoot
     * is false.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpQuestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_help, parent, false)
        return HelpQuestionViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: HelpQuestionViewHolder, position: Int) {
        // getItem reads from the list most recently submitted.
        holder.bind(getItem(position))
    }
}
