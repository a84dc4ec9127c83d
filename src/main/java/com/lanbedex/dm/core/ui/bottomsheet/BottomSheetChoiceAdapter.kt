/*
 * A RecyclerView ListAdapter that inflates one choice row per item, fills it through the view
 * holder and sends clicks on a row to `onOptionClick`.
 */
package com.lanbedex.dm.core.ui.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lanbedex.dm.core.R

class BottomSheetChoiceAdapter<T : BottomSheetChoice>(private val onOptionClick: (T) -> Unit) : ListAdapter<T, BottomSheetChoiceViewHolder<T>>(BottomSheetChoiceDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetChoiceViewHolder<T> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bottomsheet_list_choice_entry, parent, false)
        return BottomSheetChoiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: BottomSheetChoiceViewHolder<T>, position: Int) {
        val option = getItem(position)
        holder.bind(option)
        // The listener is set again on each bind, so a reused row reports the option it is showing
        // now, not its old one.
        holder.itemView.setOnClickListener {
            onOptionClick(option)
        }
    }
}
