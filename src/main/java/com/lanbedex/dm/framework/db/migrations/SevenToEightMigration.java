/*
 * For versions below 8, adds edit, delete and view columns to dynamicScreenItems.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SevenToEightMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        // performAddEnumTextColumn declares these three columns as VARCHAR rather than TEXT.
        performAddEnumTextColumn("dynamicScreenItems","editEnabled",db);
        performAddEnumTextColumn("dynamicScreenItems","deleteEnabled",db);
        performAddEnumTextColumn("dynamicScreenItems","viewEnabled",db);

    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 8;
    }
}
