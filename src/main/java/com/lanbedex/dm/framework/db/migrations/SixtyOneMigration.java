/*
 * For databases below version 61, adds a cannotAddToCase flag to person and a subject text column
 * to note. Both additions are skipped if the column already exists.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SixtyOneMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        // Cannot Add To Case
        performAddBooleanColumn("person","cannotAddToCase",db);

        // Note Subjects
        performAddTextColumn("note","subject",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 61;
    }
}
