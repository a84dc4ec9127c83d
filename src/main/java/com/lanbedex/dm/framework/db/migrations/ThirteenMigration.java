/*
 * Adds an externalFormData text column to client for databases older than version 13, skipping it
 * if already present.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ThirteenMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
       performAddTextColumn("client", "externalFormData", db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 13;
    }
}
