/*
 * Adds an emergencyPlacement boolean column to client when the version check passes.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SixtyMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        performAddBooleanColumn("client","emergencyPlacement",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        // The threshold is 51, so only databases at version 50 or lower run this step.
        return oldVersion < 51;
    }
}
