package com.lanbedex.citizenframeworklib.informationals

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.framework.views.informational.InformationalView

/**
 * Shows the informational message of a list as its first row. The list holds at most the one
 * message; an empty list shows nothing.
 */
class InformationalAdapter : ListAdapter<String, InformationalViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InformationalViewHolder {
        val view = InformationalView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return InformationalViewHolder(view)
    }

    override fun onBindViewHolder(holder: InformationalViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Shows the given message as the only row.
     */
    fun showInformational(message: String) {
        submitList(listOf(message))
    }

    /**
     * Removes the informational row.
     */
    fun clear() {
        submitList(emptyList())
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = true

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean =
                oldItem == newItem
        }
    }
}
