/*
 * For databases below version 50, adds permission, status and originalData columns to
 * AssessmentInstance and CaseFormInstance, each skipped if already present.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class FiftyMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        // On AssessmentInstance canDelete and canComplete are declared TEXT, while the same names
        // on CaseFormInstance below are BOOLEAN.
        performAddTextColumn("AssessmentInstance", "canDelete",db);
        performAddTextColumn("AssessmentInstance", "canComplete",db);

        performAddTextColumn("AssessmentInstance", "status",db);
        performAddTextColumn("AssessmentInstance", "localisedStatus",db);
        performAddTextColumn("AssessmentInstance", "originalData",db);

        performAddBooleanColumn("CaseFormInstance", "canDelete",db);
        performAddBooleanColumn("CaseFormInstance", "canComplete",db);

        performAddTextColumn("CaseFormInstance","originalData",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 50;
    }
}
