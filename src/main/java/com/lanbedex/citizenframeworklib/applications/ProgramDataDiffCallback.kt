package com.lanbedex.citizenframeworklib.applications

import androidx.recyclerview.widget.DiffUtil
import com.lanbedex.citizenframeworklib.data.models.ProgramData

/**
 * Programs with the same program ID are the same row; contents are never treated as unchanged,
 * so rows are always rebound.
 */
object ProgramDataDiffCallback : DiffUtil.ItemCallback<ProgramData>() {
    override fun areItemsTheSame(oldItem: ProgramData, newItem: ProgramData): Boolean =
        oldItem.programID == newItem.programID

    override fun areContentsTheSame(oldItem: ProgramData, newItem: ProgramData): Boolean =
        false
}
