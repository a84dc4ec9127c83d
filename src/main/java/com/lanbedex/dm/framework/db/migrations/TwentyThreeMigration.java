/*
 * Adds an onlineCompletion boolean to both AssessmentType and CaseFormType when the old version is
 * below 23.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class TwentyThreeMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
       performAddBooleanColumn("AssessmentType", "onlineCompletion",db);
       performAddBooleanColumn("CaseFormType", "onlineCompletion",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 23;
    }
}
