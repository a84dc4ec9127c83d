package com.lanbedex.progressgrouplib.ui.header

import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.progressgrouplib.databinding.ProgressGroupHeaderBinding

/**
 * View holder for the single header row. It shows the header text in the summary view.
 */
internal class ProgressGroupHeaderViewHolder(private val binding: ProgressGroupHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(text: String) {
        binding.summary.text = text
    }
}
