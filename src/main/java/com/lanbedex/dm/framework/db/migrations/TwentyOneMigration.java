/*
 * For databases below version 21, adds address, client, CaseWorker and investigation columns, then
 * creates the caseWorkerLink table.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class TwentyOneMigration extends DatabaseMigration
{

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        performAddTextColumn("address", "description",db);
        performAddBooleanColumn("client", "readOnly",db);

        performAddTextColumn("CaseWorker", "fromDate",db);
        performAddTextColumn("CaseWorker", "toDate",db);
        performAddTextColumn("CaseWorker", "comments",db);

        performAddTextColumn("investigation", "username",db);
        // caseWorkerLink stores workerID and workerName with a relatedID and relatedType pair. The
        // plain CREATE expects the table to be absent.
        db.execSQL("CREATE TABLE caseWorkerLink" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  workerID INTEGER," + "  workerName TEXT," + "" + "  relatedID INTEGER," + "  relatedType TEXT" + ")");
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 21;
    }
}
