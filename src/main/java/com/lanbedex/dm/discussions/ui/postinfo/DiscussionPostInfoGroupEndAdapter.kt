/*
 * Draws the top or bottom edge that frames a group of participant rows. It is a one-row adapter
 * placed before or after each participant adapter in the ConcatAdapter. It reuses the heading
 * layout but sets only the background and padding, never the text.
 */
package com.lanbedex.dm.discussions.ui.postinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.databinding.RowPostInfoHeadingBinding
import com.lanbedex.dm.framework.utils.ViewUtil

internal class DiscussionPostInfoGroupEndAdapter(
    private val listPosition: PostInfoListPosition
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
        val context = holder.binding.root.context
        // Any value other than TOP gets the bottom drawable.
        holder.binding.root.background = if (listPosition == PostInfoListPosition.TOP) {
            ContextCompat.getDrawable(context, R.drawable.post_info_group_top)
        } else {
            ContextCompat.getDrawable(context, R.drawable.post_info_group_bottom)
        }

        // Replaces the layout's top and bottom padding with 2 dp and keeps the side padding. toInt
        // truncates to whole pixels, so 5.25 px becomes 5.
        val verticalPadding = ViewUtil.dpToPixels(context.resources, 2.0f).toInt()
        holder.binding.root.setPadding(
            holder.binding.root.paddingLeft,
            verticalPadding,
            holder.binding.root.paddingRight,
            verticalPadding,
        )
    }

    override fun getItemCount(): Int = 1
}
