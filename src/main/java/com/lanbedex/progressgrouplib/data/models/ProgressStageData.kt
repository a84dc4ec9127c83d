/*
 * Stage model filled from JSON by Gson. saveTrackedProgress then sets the mutable relatedID to the
 * group's internal ID.
 */
package com.lanbedex.progressgrouplib.data.models

data class ProgressStageData(
    val order: Int,
    val name: String,
    val status: String,
    val help: String?,
    val stageGroups: List<ProgressStepSectionData>?,
    var relatedID: Long
)
