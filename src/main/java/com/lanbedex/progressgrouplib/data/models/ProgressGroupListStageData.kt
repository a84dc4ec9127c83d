/*
 * Immutable stage model that pairs stage text and a color Int with a list of step sections and a
 * separate list of steps.
 */
package com.lanbedex.progressgrouplib.data.models

data class ProgressGroupListStageData(
    val stageInitial: String,
    val stageName: String,
    val stageStatus: String,
    val stageHelp: String?,
    val color: Int,
    val stepSections: List<ProgressGroupListSectionData>,
    val steps: List<ProgressGroupListStepData>
)
