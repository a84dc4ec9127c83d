package com.lanbedex.dm.core.ui.bottomsheet

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Choices are the same item when they are equal, and show the same content when their texts and
 * icons match.
 */
class BottomSheetChoiceDiffCallback<T : BottomSheetChoice> : DiffUtil.ItemCallback<T>() {

    @SuppressLint("DiffUtilEquals")
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.getText() == newItem.getText() && oldItem.getIcon() == newItem.getIcon()
}
