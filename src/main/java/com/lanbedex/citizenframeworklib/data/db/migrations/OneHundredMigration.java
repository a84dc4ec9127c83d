/*
 * Adds the boolean triggerSupportModeEnabled column to FormTypeVersion when the database is
 * upgraded from a version below 100.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations;

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class OneHundredMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int targetVersion, SQLiteDatabase database)
    {
        performAddBooleanColumn("FormTypeVersion", "triggerSupportModeEnabled", database);
    }

    @Override
    public boolean shouldRun(int oldVersion, int targetVersion)
    {
        // targetVersion plays no part; only the starting version decides.
        return oldVersion < 100;
    }
}
