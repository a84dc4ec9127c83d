/*
 * Names of the clearance list order table and its columns, used by the version 140 migration.
 */
package com.lanbedex.citizenframeworklib.data.db.tables

object ClearanceListOrderTable {
    const val TABLE_NAME = "clearance_list_order"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_CLEARANCE_LIST_ID = "clearanceListID"
    const val COLUMN_ORDER = "order"
}
