/*
 * Adds two columns to CitizenFormInstance in this order: an integer savedVersionNumber and then a
 * boolean localChanges.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Adds saved version number and local changes tracking to form instances
 */
internal class TwentyMigration : DatabaseMigration() {

    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddIntegerColumn(
            "CitizenFormInstance",
            "savedVersionNumber",
            db
        )

        performAddBooleanColumn(
            "CitizenFormInstance",
            "localChanges",
            db
        )
    }

    /**
     * Runs whenever the old version is below 30, so an upgrade from 25 to any newer version still
     * runs it.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean = oldVersion < 30
}
