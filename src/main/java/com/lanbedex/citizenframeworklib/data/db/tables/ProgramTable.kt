/*
 * String constants for the programs table name and its column names, shared so that queries use
 * one spelling. Editing a value does not rename a column that already exists.
 */
package com.lanbedex.citizenframeworklib.data.db.tables

object ProgramTable {
    const val TABLE_NAME = "programs"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_TYPE = "type"
    const val COLUMN_RELATED_TYPE = "relatedType"
    const val COLUMN_RELATED_ID = "relatedID"
    const val COLUMN_SOR_ID = "sorID"
    const val COLUMN_STATUS = "status"
    const val COLUMN_STATUS_FURTHER_INFO = "statusFurtherInfo"
    const val COLUMN_REFERENCE = "reference"
    const val COLUMN_CUSTOM_DATA = "customData"
    const val COLUMN_CAN_WITHDRAW_APPLICATION = "canWithdrawApplication"
    const val COLUMN_WITHDRAW_ALERT = "withdrawApplicationAlert"

    /**
     * This column is literally named "order", a reserved SQL word, so hand-written SQL must quote
     * it.
     */
    const val COLUMN_ORDER = "order"

    const val COLUMN_LIST_CUSTOM_BODY_TEXT = "listCustomBodyText"
}
