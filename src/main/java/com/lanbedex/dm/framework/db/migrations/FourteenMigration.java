/*
 * For databases below version 14, adds a readOnly flag to mediaFile and creates the Storyboards
 * and Frame tables.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class FourteenMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
       performAddBooleanColumn("mediaFile","readOnly",db);
        // There is no IF NOT EXISTS here, so this CREATE expects Storyboards to be absent.
        // FortyMigration later creates the same table conditionally, with a different column set.
        db.execSQL("CREATE TABLE Storyboards" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  completedByUsername TEXT," + "  sorID TEXT," + "" + "  completedByFullName TEXT," + "  completedDateTime TEXT," + "  detailsLoaded BOOLEAN," + "" + "  createdByUsername TEXT," + "  createdByFullName TEXT," + "  createdDateTime TEXT," + "  title TEXT," + "  readOnly BOOLEAN," + "  status TEXT," + "  canCopyAsNew BOOLEAN,"+ "  shared BOOLEAN" + ")");
        db.execSQL("CREATE TABLE Frame" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  sorID TEXT," + "  wordsAndPicturesID TEXT," + "  words TEXT," + "  thumbnailPath TEXT," + "  picturePath TEXT,"+ "  frameOrder INTEGER" + ")");

    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        // Compares oldVersion alone against 14.
        return oldVersion < 14;
    }
}
