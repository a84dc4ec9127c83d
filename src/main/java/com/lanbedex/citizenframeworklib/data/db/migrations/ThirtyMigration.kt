package com.lanbedex.citizenframeworklib.data.db.migrations

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Adds a deletion flag to form instances and a definition reference to form type versions.
 * Also adds a document upload screen and a loading message to case form types
 */
internal class ThirtyMigration : DatabaseMigration() {

    /**
     * Touches three tables: one flag on form instances, one text column on form type versions and
     * two on case form types.
     */
    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddBooleanColumn(
            "CitizenFormInstance",
            "canDelete",
            db
        )

        performAddTextColumn(
            "FormTypeVersion",
            "definitionReference",
            db
        )

        performAddTextColumn(
            "CaseFormType",
            "documentUploadScreen",
            db
        )

        performAddTextColumn(
            "CaseFormType",
            "loadingMessage",
            db
        )
    }

    /**
     * Runs only when the starting schema version is below 30.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean = oldVersion < 30
}
