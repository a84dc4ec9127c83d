/*
 * Bundles a list of stages with an optional summary text; internalID can be reassigned after
 * construction.
 */
package com.lanbedex.progressgrouplib.data.models

data class ProgressStagesListData(
    var internalID: Long,
    val stages: List<ProgressStageData>,
    val progressSummary: String?
)
