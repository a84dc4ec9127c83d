/*
 * Migration step that adds the text columns title, successMessage and saveActionLabel to the
 * dynamicScreens table.
 */
package com.lanbedex.dm.framework.db.migrations

import net.zetetic.database.sqlcipher.SQLiteDatabase

class OneHundredFortyMigration: DatabaseMigration() {
    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddTextColumn("dynamicScreens", "title", db)
        performAddTextColumn("dynamicScreens", "successMessage", db)
        performAddTextColumn("dynamicScreens", "saveActionLabel", db)
    }

    /**
     * Only the starting version matters: an upgrade from 139 runs this step, and one from 140 or
     * later skips it.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean {
        // Run when coming from a version before 140
        return oldVersion < 140
    }
}
