package com.lanbedex.citizenframeworklib.profileV2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration

/**
 * Dividers between the profile items, inset on both sides. The first [itemsWithoutDivider] rows
 * (the profile photo header, when shown) get no divider.
 */
class ProfileV2DividerItemDecoration(
    context: Context,
    inset: Int,
    private val itemsWithoutDivider: Int,
) : MaterialDividerItemDecoration(context, VERTICAL) {

    init {
        dividerInsetStart = inset
        dividerInsetEnd = inset
        isLastItemDecorated = false
    }

    override fun shouldDrawDivider(position: Int, adapter: RecyclerView.Adapter<*>?): Boolean =
        position >= itemsWithoutDivider
}
