package com.lanbedex.dm.core.ui.bottomsheet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.dm.core.R

/**
 * Shows one choice: the icon view appears only when the item has a drawable, and the title shows
 * the item's text.
 */
class BottomSheetChoiceViewHolder<T : BottomSheetChoice>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val iconView = itemView.findViewById<ImageView>(R.id.bottomsheet_list_image)
    private val titleView = itemView.findViewById<TextView>(R.id.bottomsheet_list_title)

    fun bind(item: T) {
        iconView.setImageDrawable(item.getIcon())
        // The view is hidden when there is no icon, so a row without an icon leaves no empty gap.
        iconView.visibility = if (item.getIcon() != null) View.VISIBLE else View.GONE
        titleView.text = item.getText()
    }
}
