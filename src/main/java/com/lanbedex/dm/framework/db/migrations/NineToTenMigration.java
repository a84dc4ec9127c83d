/*
 * Adds the getDataOnResume boolean column to CaseFormType when upgrading from a version below 10.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class NineToTenMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
       performAddBooleanColumn("CaseFormType","getDataOnResume",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 10;
    }
}
