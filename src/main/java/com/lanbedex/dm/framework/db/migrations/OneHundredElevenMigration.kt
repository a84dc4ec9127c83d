/*
 * Migration step that adds the boolean columns getDataOnResume to AssessmentType and detailsLoaded
 * to note.
 */
package com.lanbedex.dm.framework.db.migrations

import net.zetetic.database.sqlcipher.SQLiteDatabase

class OneHundredElevenMigration: DatabaseMigration() {
    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddBooleanColumn("AssessmentType", "getDataOnResume", db)
        performAddBooleanColumn("note", "detailsLoaded", db)
    }

    /**
     * Since newVersion is ignored, any upgrade that starts below 111 runs this step.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean {
        // Run when coming from a version before 111
        return oldVersion < 111
    }
}
