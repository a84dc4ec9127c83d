/*
 * Names the progressStepSection table and its columns; stageID links each section to its stage
 * row.
 */
package com.lanbedex.progressgrouplib.data.db

internal object ProgressStepSectionTable {
    const val TABLE_NAME = "progressStepSection"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_STAGE_ID = "stageID"
    const val COLUMN_TITLE = "title"
    const val COLUMN_ORDER = "order"
}
