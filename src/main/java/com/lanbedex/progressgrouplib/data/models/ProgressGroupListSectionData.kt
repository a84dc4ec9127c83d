/*
 * Immutable section model holding an optional title, an order and its steps.
 */
package com.lanbedex.progressgrouplib.data.models

data class ProgressGroupListSectionData(
    val sectionTitle: String?, val order: Int, val steps: List<ProgressGroupListStepData>
)
