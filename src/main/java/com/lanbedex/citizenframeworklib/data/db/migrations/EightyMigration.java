/*
 * Schema step for databases older than version 80: adds three CaseFormType columns and one
 * CitizenFormInstance column through the inherited column helpers.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations;

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class EightyMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int targetVersion, SQLiteDatabase database)
    {
        performAddBooleanColumn("CaseFormType", "resumeFromLastSaved", database);
        performAddBooleanColumn("CaseFormType", "showRequiredDocumentsButton", database);
        performAddTextColumn("CaseFormType", "requiredDocumentsText", database);
        performAddTextColumn("CitizenFormInstance", "lastFormIndex", database);
    }

    @Override
    public boolean shouldRun(int oldVersion, int targetVersion)
    {
        // Only the starting version decides: upgrading from 79 runs this step, while 80 or later
        // skips it, and targetVersion is ignored.
        return oldVersion < 80;
    }
}
