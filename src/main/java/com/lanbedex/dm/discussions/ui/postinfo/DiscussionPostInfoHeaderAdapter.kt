/*
 * Shows one fixed heading string as a single-row adapter at the start of each participant group in
 * the ConcatAdapter.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.discussions.databinding.RowPostInfoHeadingBinding

internal class DiscussionPostInfoHeaderAdapter(
    private val heading: String
) : RecyclerView.Adapter<DiscussionPostInfoHeaderViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DiscussionPostInfoHeaderViewHolder {
        return DiscussionPostInfoHeaderViewHolder(
            RowPostInfoHeadingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: DiscussionPostInfoHeaderViewHolder, position: Int) {
        // Position is ignored because there is only one row.
        holder.bind(heading)
    }

    /**
     * Always one row, so each header adds exactly one position to the concatenated list.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
