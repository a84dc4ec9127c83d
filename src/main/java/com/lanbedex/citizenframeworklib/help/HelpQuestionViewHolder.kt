/*
 * Binds one help question row: bind puts the question text into help_text, and a click passes the
 * row's adapter position to the listener given at construction.
 */
package com.lanbedex.citizenframeworklib.help

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.help.HelpQuestion

class HelpQuestionViewHolder(itemView: View, clickListener: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val textView = itemView.findViewById<TextView>(R.id.help_text)

    init {
        itemView.setOnClickListener {
            val position = bindingAdapterPosition
            // Clicks on a row with no adapter position, such as one being removed, are dropped
            // rather than passed on.
            if (position != RecyclerView.NO_POSITION) {
                clickListener(position)
            }
        }
    }

    fun bind(helpQuestion: HelpQuestion) {
        textView.text = helpQuestion.question
    }
}
