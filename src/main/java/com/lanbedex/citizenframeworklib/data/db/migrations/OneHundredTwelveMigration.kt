package com.lanbedex.citizenframeworklib.data.db.migrations

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Adds localised status to form instances and the email PDF option to case form types
 */
internal class OneHundredTwelveMigration : DatabaseMigration() {

    /**
     * localisedStatus goes on form instances and emailPDFEnabled on case form types.
     */
    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddSerializableColumn(
            "CitizenFormInstance",
            "localisedStatus",
            db
        )
        performAddBooleanColumn(
            "CaseFormType",
            "emailPDFEnabled",
            db
        )
    }

    /**
     * Runs only when the starting schema version is below 112, whatever the target version.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean = oldVersion < 112
}
