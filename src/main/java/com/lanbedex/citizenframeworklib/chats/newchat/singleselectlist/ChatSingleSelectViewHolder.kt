/*
 * Binds one row: the label text, drawn in the theme's primary text color when enabled and in gray
 * when disabled.
 */
package com.lanbedex.citizenframeworklib.chats.newchat.singleselectlist

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R
import com.lanbedex.dm.core.resources.ResourceLoader

/**
 * [ChatSingleSelectViewHolder] displays a single item.
 */
class ChatSingleSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val labelView: TextView = itemView.findViewById(R.id.row_chat_single_select_label)
    /**
     * Resolved once per holder from its context's theme, so it is not looked up on every bind.
     */
    private val enabledTextColor = ResourceLoader.loadThemeColor(
        itemView.context,
        android.R.attr.textColorPrimary)

    fun bind(item: ChatSingleSelectItemData) {
        labelView.text = item.label
        // Only the label and the enabled state affect the row here; the selected flag is not
        // drawn.
        labelView.setTextColor(if (item.enabled) enabledTextColor else Color.GRAY)
    }
}
