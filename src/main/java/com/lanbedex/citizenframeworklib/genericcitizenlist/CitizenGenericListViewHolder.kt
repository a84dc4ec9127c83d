/*
 * Binds one CitizenGenericListItem to a row_list view: its text fields, up to three icons, a row
 * of person avatars and an optional overflow menu. Views are looked up once when the holder is
 * built, and the init block sets up click listeners and line limits that stay fixed for the
 * holder's life. bindData runs on each bind and sets the visibility of each icon, the avatars and
 * the overflow button again, because a recycled holder keeps what the previous item left. Clicks
 * find their item through itemResolver and the binding adapter position at click time.
 */
package com.lanbedex.citizenframeworklib.genericcitizenlist

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil
import com.lanbedex.dm.core.ui.setOrHide
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder
import com.lanbedex.dm.framework.avatars.AvatarsHorizontalListView
import com.lanbedex.dm.framework.cardactions.Action
import com.lanbedex.dm.framework.views.OverflowButton

class CitizenGenericListViewHolder(
    itemView: View,
    onRowClickListener: ((CitizenGenericListItem) -> Unit)? = null,
    onStartIconClickListener: ((CitizenGenericListItem) -> Unit)? = null,
    onEndIconClickListener: ((CitizenGenericListItem) -> Unit)? = null,
    limitHeadingToSingleLine: Boolean = false,
    limitBodyToTwoLines: Boolean = false,
    private val overflowMenuActions: List<ItemOverflowAction> = listOf(),
    itemResolver: (Int) -> CitizenGenericListItem
) : DetailItemViewHolder<CitizenGenericListItem>(itemView) {

    private val startIconView: ImageView = itemView.findViewById(R.id.row_list_large_leading_icon)
    private val headingInlineIconView: ImageView = itemView.findViewById(R.id.row_list_leading_icon)
    private val headingView: TextView = itemView.findViewById(R.id.row_list_heading)
    private val subtitleView: TextView = itemView.findViewById(R.id.row_list_subtitle)
    private val bodyView: TextView = itemView.findViewById(R.id.row_list_body)
    private val extraTextView: TextView = itemView.findViewById(R.id.row_list_extra)
    private val overflow: OverflowButton = itemView.findViewById(R.id.row_list_overflow)
    private val endIconView: ImageView = itemView.findViewById(R.id.row_list_icon)

    private val avatarsHorizontalListView = itemView.findViewById<AvatarsHorizontalListView>(
        R.id.row_list_avatars
    )

    init {
        // Without a row listener the row is made inert: it takes no clicks or focus, and a
        // transparent colour replaces the layout's background.
        if (onRowClickListener == null) {
            itemView.setBackgroundColor(Color.TRANSPARENT)
            itemView.isClickable = false
            itemView.isFocusable = false
            itemView.isFocusableInTouchMode = false
        } else {
            itemView.setOnClickListener {
                val position = getBindingAdapterPosition()
                // NO_POSITION comes back when the holder has no adapter position, for example
                // while its item is being removed, so the resolver is never called with it.
                if (position != RecyclerView.NO_POSITION) onRowClickListener.invoke(itemResolver(position))
            }
        }
        if (onStartIconClickListener != null) {
            startIconView.setOnClickListener {
                val position = getBindingAdapterPosition()
                if (position != RecyclerView.NO_POSITION) onStartIconClickListener.invoke(itemResolver(position))
            }
        }
        if (onEndIconClickListener != null) {
            endIconView.setOnClickListener {
                val position = getBindingAdapterPosition()
                if (position != RecyclerView.NO_POSITION) onEndIconClickListener.invoke(itemResolver(position))
            }
        }
        // Line limits are applied once here, not in bindData, since they hold for every item; with
        // limitBodyToTwoLines a four-line body shows two lines ending in an ellipsis.
        if (limitHeadingToSingleLine) {
            headingView.maxLines = 1
            headingView.ellipsize = TextUtils.TruncateAt.END
        }
        if (limitBodyToTwoLines) {
            bodyView.maxLines = 2
            bodyView.ellipsize = TextUtils.TruncateAt.END
        }
    }

    override fun bindData(item: CitizenGenericListItem, position: Int) {
        headingView.setOrHide(item.heading)
        subtitleView.setOrHide(item.subtitle)
        bodyView.setOrHide(item.body)
        extraTextView.setOrHide(item.extraText)

        updateIcon(startIconView, item.startIconInfo)
        updateIcon(headingInlineIconView, item.headingInlineIconInfo)
        updateIcon(endIconView, item.endIconInfo)

        val peopleAvatars = item.peopleAvatars
        if (peopleAvatars.isEmpty()) {
            avatarsHorizontalListView.visibility = View.GONE
        } else {
            val fileCacheUtil = SelfServiceFileCacheUtil.getInstance()
            avatarsHorizontalListView.addAvatars(peopleAvatars, fileCacheUtil)
            avatarsHorizontalListView.visibility = View.VISIBLE
        }

        // The overflow list is cleared before it is refilled so a recycled holder does not pile up
        // actions from earlier items; each Action captures the item bound now, so perform gets
        // that item and not one looked up by position.
        if (overflowMenuActions.any()) {
            overflow.actions.clear()
            overflowMenuActions.forEach {
                val action =
                    Action(it.label) { _ -> it.perform(item) }
                overflow.actions.add(action)
            }
            overflow.visibility = View.VISIBLE
        } else {
            overflow.visibility = View.GONE
        }
    }

    /**
     * A null iconInfo hides the view; otherwise the image comes from a resource ID or a drawable,
     * and the view is made visible again, which a recycled holder needs after an earlier item hid
     * it.
     */
    private fun updateIcon(imageView: ImageView, iconInfo: IconInfo?) {
        if (iconInfo == null) {
            imageView.visibility = View.GONE
            return
        }

        when (iconInfo) {
            is IconInfo.ResourceIcon -> imageView.setImageResource(iconInfo.resID)
            is IconInfo.DrawableIcon -> imageView.setImageDrawable(iconInfo.drawable)
        }
        imageView.contentDescription = iconInfo.contentDescription
        imageView.visibility = View.VISIBLE
        // This runs on every bind, after init set any listener, and the order matters because
        // setOnClickListener makes a view clickable; a canSelect of false turns that back off for
        // this item.
        imageView.isClickable = iconInfo.canSelect
    }
}
