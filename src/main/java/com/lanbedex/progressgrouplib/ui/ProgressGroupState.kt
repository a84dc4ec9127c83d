package com.lanbedex.progressgrouplib.ui

import com.lanbedex.progressgrouplib.ui.adapter.ProgressGroupRowData

/**
 * Carries what the group screen renders: an optional summary for the header plus the rows.
 */
data class ProgressGroupState(
    val summary: String?,
    val data: List<ProgressGroupRowData>
)
