/*
 * Shows one discussion row with its subject, a last-post preview, the date, participant avatars
 * and an unread-count icon. The views are looked up once when the holder is built, and a click
 * handler reports the holder's adapter position to the callback. bindData fills those views from a
 * DiscussionListData each time the holder is reused.
 */
package com.lanbedex.dm.discussions.ui.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.dm.discussions.R
import com.lanbedex.dm.discussions.data.DiscussionListData
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil

class DiscussionViewHolder(
    itemView: View,
    private val fileCacheUtil: BaseFileCacheUtil,
    private val onDiscussionClickListener: (Int) -> Unit
) : DetailItemViewHolder<DiscussionListData>(itemView) {
    private val subjectView: TextView = itemView.findViewById(R.id.row_list_heading)
    private val bodyView: TextView = itemView.findViewById(R.id.row_list_subtitle)
    private val dateView: TextView = itemView.findViewById(R.id.row_list_extra)
    private val clientsView: AvatarsHorizontalListView = itemView.findViewById(R.id.row_list_avatars)
    private val unreadCountImageView: ImageView = itemView.findViewById(R.id.row_list_icon)

    init {
        bodyView.maxLines = 2
        with(unreadCountImageView) {
            isClickable = false
            setBackgroundColor(Color.TRANSPARENT)
        }
        // The layout's body section is hidden for this list, leaving the heading, subtitle, extra
        // text, avatars and icon.
        itemView.findViewById<View>(R.id.row_list_body).visibility = View.GONE
        //Handle click
        itemView.setOnClickListener {
            // The position is read when the click happens rather than at bind time, so it follows
            // moves. It is NO_POSITION while the item is being removed or not yet laid out, and
            // such clicks are dropped.
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onDiscussionClickListener(position)
            }
        }
    }

    override fun bindData(item: DiscussionListData, position: Int) {
        subjectView.text = item.subject
        bodyView.text = item.lastPostInfo
        //Avatars
        val clients = item.clients
        clientsView.addAvatars(clients, fileCacheUtil)
        // The avatar strip is hidden when there are no clients, though addAvatars still runs with
        // the empty list.
        clientsView.isVisible = clients.isNotEmpty()
        //Date
        dateView.visibility = View.VISIBLE
        dateView.text = item.lastPostDateTime
        val unreadCountDrawable = item.numPostsNotSeenDrawable
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // previous row's icon would remain.
        if (unreadCountDrawable != null) {
            unreadCountImageView.setImageDrawable(unreadCountDrawable)
            unreadCountImageView.visibility = View.VISIBLE
        } else {
            unreadCountImageView.visibility = View.GONE
        }
    }
}
