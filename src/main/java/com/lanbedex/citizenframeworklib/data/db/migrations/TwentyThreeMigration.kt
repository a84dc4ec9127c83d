/*
 * Adds a boolean onlineCompletion column to the CaseFormType table.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Adds an online completion flag to case form types
 */
internal class TwentyThreeMigration : DatabaseMigration() {

    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddBooleanColumn(
            "CaseFormType",
            "onlineCompletion",
            db
        )
    }

    /**
     * Runs for old versions up to and including 30, so an upgrade that starts from 30 still
     * applies it.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean = oldVersion < 31
}
