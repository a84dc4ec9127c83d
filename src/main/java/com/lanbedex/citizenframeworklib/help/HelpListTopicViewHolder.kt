package com.lanbedex.citizenframeworklib.help

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.data.models.help.HelpListItem
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder

class HelpListTopicViewHolder(itemView: View, onItemClickListener: ((Int) -> Unit)) :
    DetailItemViewHolder<HelpListItem>(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.help_text)

    override fun bindData(item: HelpListItem, position: Int) {
        textView.text = item.displayText
    }

    init {
        // The position is read at click time, not bind time. It can be NO_POSITION (-1) while the
        // row is being removed, and such a tap is ignored.
        itemView.setOnClickListener {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener.invoke(position)
            }
        }
    }
}
