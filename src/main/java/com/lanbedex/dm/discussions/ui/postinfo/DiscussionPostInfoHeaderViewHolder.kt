/*
 * Holds the heading row binding shared by the heading and group-end adapters; only headings call
 * bind to set text.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.discussions.databinding.RowPostInfoHeadingBinding

internal class DiscussionPostInfoHeaderViewHolder(
    val binding: RowPostInfoHeadingBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(heading: String) {
        binding.postInfoHeading.text = heading
    }
}
