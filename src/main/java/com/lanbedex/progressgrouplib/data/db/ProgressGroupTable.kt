/*
 * Names the progressGroup table and its columns for shared database code.
 */
package com.lanbedex.progressgrouplib.data.db

internal object ProgressGroupTable {
    const val TABLE_NAME = "progressGroup"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_PROGRESS_SUMMARY = "progressSummary"
}
