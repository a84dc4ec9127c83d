/*
 * Version 125 step that adds a serializable column named clients to the CitizenFormInstance table.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Adds a clients column to form instances
 */
internal class OneHundredTwentyFiveMigration : DatabaseMigration() {

    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddSerializableColumn(
            "CitizenFormInstance",
            "clients",
            db
        )
    }

    /**
     * Applies only when the old version is below 125, and newVersion plays no part in the check.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean = oldVersion < 125
}
