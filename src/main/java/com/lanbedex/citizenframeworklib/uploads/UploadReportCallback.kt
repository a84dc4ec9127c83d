package com.lanbedex.citizenframeworklib.uploads

import androidx.recyclerview.widget.DiffUtil

/**
 * Reports with the same report ID are the same row; a row is rebound when any field changed.
 */
object UploadReportCallback : DiffUtil.ItemCallback<UploadReport>() {
    override fun areItemsTheSame(oldItem: UploadReport, newItem: UploadReport): Boolean =
        oldItem.reportID == newItem.reportID

    override fun areContentsTheSame(oldItem: UploadReport, newItem: UploadReport): Boolean =
        oldItem == newItem
}
