/*
 * Adds a readOnly boolean to relationshipType for databases whose old version is below 90,
 * skipping it if the column exists.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class NinetyMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        performAddBooleanColumn("relationshipType","readOnly",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 90;
    }
}
