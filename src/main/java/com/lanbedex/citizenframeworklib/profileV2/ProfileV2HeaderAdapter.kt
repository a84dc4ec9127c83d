/*
 * Supplies the single header row of the profile list, whose name text and card click callback are
 * fixed when the adapter is built.
 */
package com.lanbedex.citizenframeworklib.profileV2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R

class ProfileV2HeaderAdapter(
    private val text: String,
    private val onCardClick: () -> Unit
) : RecyclerView.Adapter<ProfileV2HeaderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileV2HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val cell = inflater.inflate(R.layout.profile_v2_header, parent, false)
        return ProfileV2HeaderViewHolder(cell, onCardClick)
    }

    override fun onBindViewHolder(holder: ProfileV2HeaderViewHolder, position: Int) {
        holder.bind(text)
    }

    /**
     * Always one row, so the position passed to onBindViewHolder is always 0 and is not used.
     */
    override fun getItemCount() = 1

}
