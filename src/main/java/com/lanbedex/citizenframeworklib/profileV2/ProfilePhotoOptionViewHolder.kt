/*
 * Holds the icon and label views of one bottom-sheet list row and fills them from a
 * ProfilePhotoOptionAction each time the row is bound.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanbedex.citizenframeworklib.R

class ProfilePhotoOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Both views are looked up once per holder, so rebinding a recycled row skips findViewById.
     */
    private val iconView: ImageView = itemView.findViewById(R.id.bottomsheet_list_image)
    private val labelView: TextView = itemView.findViewById(R.id.bottomsheet_list_title)

    fun bind(option: ProfilePhotoOptionAction) {
        // A null icon clears any image left from a previous binding.
        iconView.setImageDrawable(option.icon)
        labelView.text = option.text
    }
}
