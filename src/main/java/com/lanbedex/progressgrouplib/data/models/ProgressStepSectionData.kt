/*
 * Groups an optional list of steps under an optional title and an integer order.
 */
package com.lanbedex.progressgrouplib.data.models

data class ProgressStepSectionData(
    val title: String?,
    val order: Int,
    val steps: List<ProgressStepData>?
)
