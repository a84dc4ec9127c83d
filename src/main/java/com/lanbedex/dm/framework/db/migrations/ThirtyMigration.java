/*
 * Below version 30, adds text columns to dynamicData, FormTypeVersion and CaseFormType and creates
 * the storyboardType table.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ThirtyMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        performAddTextColumn("dynamicData", "sorRelatedID",db);
        performAddTextColumn("dynamicData", "screenID",db);
        performAddTextColumn("FormTypeVersion", "definitionReference",db);
        performAddTextColumn("CaseFormType", "documentUploadScreen",db);
        // Unlike the column helpers, this CREATE has no existence check, so storyboardType must
        // not already exist when it runs.
        db.execSQL("CREATE TABLE " + "storyboardType" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  reference TEXT," + "  name TEXT," + "  canCopyAsNew BOOLEAN" + ")");
       performAddTextColumn("CaseFormType", "loadingMessage",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 30;
    }
}
