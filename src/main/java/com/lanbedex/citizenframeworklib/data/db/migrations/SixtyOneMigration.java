/*
 * Migration gated to databases below version 61; its run step issues no statements against the
 * database.
 */
package com.lanbedex.citizenframeworklib.data.db.migrations;

import com.lanbedex.dm.framework.db.migrations.DatabaseMigration;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SixtyOneMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int targetVersion, SQLiteDatabase database)
    {
    }

    @Override
    public boolean shouldRun(int oldVersion, int targetVersion)
    {
        return oldVersion < 61;
    }
}
