/*
 * Shows one UploadReport in a list row and forwards row clicks. The click handler is installed
 * once in init. On each click it looks up the report at the row's current bindingAdapterPosition
 * through the adapter, instead of keeping the last bound item.
 */
package com.lanbedex.citizenframeworklib.uploads

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.citizenframeworklib.R

class UploadReportViewHolder(
    view: View,
    clickListener: (uploadReport: UploadReport) -> Unit,
    adapter: UploadReportsAdapter
) : RecyclerView.ViewHolder(view) {
    private val typeView: TextView = view.findViewById(R.id.upload_report_type)
    private val dateTimeView: TextView = view.findViewById(R.id.upload_report_date_time)
    private val referenceView: TextView = view.findViewById(R.id.upload_report_reference)

    init {
        view.setOnClickListener {
            val position = bindingAdapterPosition
            // Position is NO_POSITION while the row is being removed or the list is not yet laid
            // out again; such clicks are ignored.
            if (position != RecyclerView.NO_POSITION) {
                clickListener(adapter.getUploadReport(position))
            }
        }
    }

    fun bind(uploadReport: UploadReport) {
        typeView.text = uploadReport.type
        dateTimeView.text = uploadReport.submittedDateTime
        referenceView.text = uploadReport.reference
        // Hides the reference view for null, empty or whitespace-only text such as "  ", so blank
        // rows take no space.
        referenceView.visibility =
            if (uploadReport.reference.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
