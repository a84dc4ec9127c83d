/*
 * Version 161 step that adds a text column named applicationDocuments to the CitizenFormInstance
 * table.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Adds a column for documents attached to applications
 */
internal class OneHundredSixtyOneMigration : DatabaseMigration() {

    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddTextColumn(
            "CitizenFormInstance",
            "applicationDocuments",
            db
        )
    }

    /**
     * Runs for any starting version below 161, whatever the target version is.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean = oldVersion < 161
}
