/*
 * Migration step that adds text, serializable and boolean columns to the CaseFormInstance,
 * CaseFormType, AssessmentInstance and AssessmentType tables. runMigration adds them one after
 * another, and shouldRun limits the step to upgrades that start below version 110.
 */
package com.lanbedex.dm.framework.db.migrations

import net.zetetic.database.sqlcipher.SQLiteDatabase

class OneHundredTenMigration: DatabaseMigration() {
    override fun runMigration(oldVersion: Int, newVersion: Int, db: SQLiteDatabase) {
        performAddTextColumn("CaseFormInstance", "completedBy", db)
        performAddTextColumn("CaseFormInstance", "completedByFullName", db)
        performAddTextColumn("CaseFormInstance", "createdByFullName", db)
        performAddSerializableColumn("CaseFormInstance", "temporaryCustomData", db)
        performAddSerializableColumn("CaseFormInstance", "localisedStatus", db)
        performAddBooleanColumn("CaseFormType", "emailPDFEnabled", db)
        // AssessmentInstance gets the same completedBy, full-name and temporaryCustomData columns
        // as CaseFormInstance, but no localisedStatus.
        performAddTextColumn("AssessmentInstance", "completedBy", db)
        performAddTextColumn("AssessmentInstance", "completedByFullName", db)
        performAddTextColumn("AssessmentInstance", "createdByFullName", db)
        performAddSerializableColumn("AssessmentInstance", "temporaryCustomData", db)
        // emailPDFEnabled goes on both type tables, CaseFormType above and AssessmentType here.
        performAddBooleanColumn("AssessmentType", "emailPDFEnabled", db)
    }

    /**
     * An upgrade from 109 runs this step, while one from 110 or later skips it.
     */
    override fun shouldRun(oldVersion: Int, newVersion: Int): Boolean {
        // Run when coming from a version before 110
        return oldVersion < 110
    }
}
