/*
 * Lists UploadReport rows with ListAdapter, which uses UploadReportCallback to diff each submitted
 * list. Each holder gets the click callback and this adapter, so a click can resolve its report by
 * position.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lanbedex.citizenframeworklib.R

class UploadReportsAdapter(
    private val clickListener: (uploadReport: UploadReport) -> Unit
): ListAdapter<UploadReport, UploadReportViewHolder>(UploadReportCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadReportViewHolder {

        val view = LayoutInflater
            .from(parent.context).inflate(R.layout.upload_report, parent, false)
        return UploadReportViewHolder(view, clickListener, this)
    }

    override fun onBindViewHolder(holder: UploadReportViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Used by UploadReportViewHolder clicks; the position must be within the current list.
     */
    fun getUploadReport(position: Int): UploadReport {
        return getItem(position)
    }

}
