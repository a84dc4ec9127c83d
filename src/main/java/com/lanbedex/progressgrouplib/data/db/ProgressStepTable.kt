/*
 * Names the progressStep table and its columns; stepSectionID links each step to its section row.
 */
package com.lanbedex.progressgrouplib.data.db

internal object ProgressStepTable {
    const val TABLE_NAME = "progressStep"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_NAME = "name"
    const val COLUMN_COMPLETED = "completed"
    const val COLUMN_HELP = "help"
    const val COLUMN_STEP_SECTION_ID = "stepSectionID"
    const val COLUMN_ORDER = "order"
}
