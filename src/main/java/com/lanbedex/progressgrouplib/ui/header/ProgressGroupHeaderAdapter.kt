/*
 * Supplies a RecyclerView with one header row showing a fixed text, inflating the header binding
 * into a view holder and binding that same string.
 */
package com.lanbedex.progressgrouplib.ui.header

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.progressgrouplib.databinding.ProgressGroupHeaderBinding

internal class ProgressGroupHeaderAdapter(private val text: String) : RecyclerView.Adapter<ProgressGroupHeaderViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressGroupHeaderViewHolder {
        val binding = ProgressGroupHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProgressGroupHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProgressGroupHeaderViewHolder, position: Int) {
        holder.bind(text)
    }

    /**
     * Exactly one row, so the position passed to onBindViewHolder is always 0 and goes unused.
     */
    override fun getItemCount(): Int = 1
}
