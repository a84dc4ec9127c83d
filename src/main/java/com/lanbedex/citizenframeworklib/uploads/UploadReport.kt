/*
 * Holds one submitted upload report as display strings; only reference is nullable, and
 * UploadReportViewHolder hides that row when it is absent.
 */
package com.lanbedex.citizenframeworklib.uploads

data class UploadReport(
    val reportID: String,
    val type: String,
    val rawType: String,
    val submittedDateTime: String,
    val reference: String?
)
