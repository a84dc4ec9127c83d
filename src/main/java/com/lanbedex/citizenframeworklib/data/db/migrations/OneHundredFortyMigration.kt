/*
 * Schema step for database version 140 that creates two tables: one holds firms with their name,
 * address and last viewed time, and the other holds an integer order value per clearance list ID.
 * Column names come from the ViewedFirmTable and ClearanceListOrderTable constants, so those
 * objects and this migration have to change together. Each table gets an INTEGER internalID column
 * declared as an autoincrementing primary key.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations

import com.lanbedex.citizenframeworklib.data.db.tables.ClearanceListOrderTable
import com.lanbedex.citizenframeworklib.data.db.tables.ViewedFirmTable
import com.lanbedex.dm.framework.db.migrations.DBColumnData
import com.lanbedex.dm.framework.db.migrations.DatabaseMigration
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Created new table storing which firms have been viewed
 * Added table and column for managing ordering of clearance list
 */
internal class OneHundredFortyMigration : DatabaseMigration() {

    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        createTable(
            db,
            ViewedFirmTable.TABLE_NAME,
            listOf(
                DBColumnData(
                    "INTEGER",
                    ViewedFirmTable.COLUMN_INTERNAL_ID,
                    primaryKey = true,
                    autoincrement = true
                ),
                DBColumnData("TEXT", ViewedFirmTable.COLUMN_FIRM_ID),
                DBColumnData("TEXT", ViewedFirmTable.COLUMN_NAME),
                DBColumnData("TEXT", ViewedFirmTable.COLUMN_ADDRESS),
                DBColumnData("TEXT", ViewedFirmTable.COLUMN_LAST_VIEWED_DATE_TIME)
            )
        )
        // This column is literally named "order", which is a reserved SQL word, so any
        // hand-written SQL that touches it must quote the name.
        createTable(
            db,
            ClearanceListOrderTable.TABLE_NAME,
            listOf(
                DBColumnData(
                    "INTEGER",
                    ClearanceListOrderTable.COLUMN_INTERNAL_ID,
                    primaryKey = true,
                    autoincrement = true
                ),
                DBColumnData(
                    "TEXT",
                    ClearanceListOrderTable.COLUMN_CLEARANCE_LIST_ID
                ),
                DBColumnData(
                    "INTEGER",
                    ClearanceListOrderTable.COLUMN_ORDER
                )
            )
        )
    }

    /**
     * newVersion is ignored here, so an upgrade from 139 runs this step and an upgrade from 140 or
     * later skips it.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean = oldVersion < 140
}
