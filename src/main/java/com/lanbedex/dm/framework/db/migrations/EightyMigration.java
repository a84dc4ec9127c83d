/*
 * Adds two boolean columns and one text column to CaseFormType for databases whose old version is
 * below 80.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class EightyMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        performAddBooleanColumn("CaseFormType", "resumeFromLastSaved",db);
        performAddBooleanColumn("CaseFormType", "showRequiredDocumentsButton",db);
        performAddTextColumn("CaseFormType", "requiredDocumentsText",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        // Only oldVersion is compared, so 79 or lower runs the step.
        return oldVersion < 80;
    }
}
