/*
 * Names the progressStage table and its columns; trackedProgressID links each stage to its group
 * row.
 */
package com.lanbedex.progressgrouplib.data.db

internal object ProgressStageTable {
    const val TABLE_NAME = "progressStage"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_NAME = "name"
    const val COLUMN_HELP = "help"
    const val COLUMN_STATUS = "status"
    const val COLUMN_TRACKED_PROGRESS_ID = "trackedProgressID"
    const val COLUMN_ORDER = "order"
}
