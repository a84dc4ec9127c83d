/*
 * Table and column names for viewed firms; the version 140 migration creates this table from these
 * constants.
 */
package com.lanbedex.citizenframeworklib.data.db.tables

object ViewedFirmTable {
    const val TABLE_NAME = "viewed_firms"
    const val COLUMN_INTERNAL_ID = "internalID"
    const val COLUMN_FIRM_ID = "firmID"
    const val COLUMN_NAME = "name"
    const val COLUMN_ADDRESS = "address"
    const val COLUMN_LAST_VIEWED_DATE_TIME = "lastViewedDateTime"
}
