package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class OneHundredMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        // The providers table is created by EightToNineMigration; this adds its readOnly flag.
        performAddBooleanColumn("providers", "readOnly",db);

        // Trigger support mode flag on FormTypeVersion
        performAddBooleanColumn("FormTypeVersion", "triggerSupportModeEnabled",db);

        // Dynamic screen options to overwrite the edit screen title and delete alert texts
        performAddTextColumn("dynamicScreens", "editScreenTitle",db);
        performAddTextColumn("dynamicScreens", "deleteAlertTitle",db);
        performAddTextColumn("dynamicScreens", "deleteAlertMessage",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        // Only oldVersion decides; every database below 100 gets these columns.
        return oldVersion < 100;
    }
}
