/*
 * Upgrade for databases below version 40, run as four steps in order. It adds case-type and date
 * columns to CaseSummary, case and investigation, and a tags column to case, investigation and
 * clientLink. It then replaces WordsAndPictures with Storyboards and finally adds
 * documentCategoryCode to document. The column steps are existence-checked, and the table step
 * uses IF EXISTS and IF NOT EXISTS, so the whole step tolerates being run again.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class FortyMigration extends DatabaseMigration
{

    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        addTypeField(db);
        performAddTextColumn("CaseSearchResult", "localisedCaseType",db);
        addTagsField(db);
        updateWordsAndPictures(db);
        performAddTextColumn("document", "documentCategoryCode",db);
    }

    private void addTypeField(SQLiteDatabase db)
    {
        performAddTextColumn("CaseSummary", "type",db);

        performAddTextColumn("CaseSummary", "dateOpened",db);
        performAddTextColumn("CaseSummary", "dateClosed",db);
        performAddBooleanColumn("CaseSummary", "viewFullCaseDetails",db);

        performAddTextColumn("case", "caseType",db);
        performAddTextColumn("case", "localisedCaseType",db);

        performAddTextColumn("investigation", "caseType",db);
        performAddTextColumn("investigation", "localisedCaseType",db);
    }

    private void addTagsField(SQLiteDatabase db)
    {
        // performAddSerializableColumn declares each tags column as VARBINARY.
        performAddSerializableColumn("case", "tags",db);
        performAddSerializableColumn("investigation", "tags",db);
        performAddSerializableColumn("clientLink", "tags",db);
    }

    /**
     * The drop is skipped when WordsAndPictures is already gone. The create does nothing when
     * Storyboards already exists, leaving that table's current columns as they are.
     */
    private void updateWordsAndPictures(SQLiteDatabase db)
    {
        // WordsAnd Pictures
        db.execSQL("DROP TABLE IF EXISTS WordsAndPictures");

        // Storyboards
        db.execSQL("CREATE TABLE IF NOT EXISTS Storyboards" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  completedByUsername TEXT," + "  sorID TEXT," + "" + "  relatedID INTEGER," + "  relatedType TEXT," + "" + "  completedByFullName TEXT," + "  completedDateTime TEXT," + "  detailsLoaded BOOLEAN," + "" + "  createdByUsername TEXT," + "  createdByFullName TEXT," + "  createdDateTime TEXT," + "  title TEXT," + "  readOnly BOOLEAN," + "  status TEXT," + "  recordStatus TEXT,"+ "  type TEXT,"+ "  shared BOOLEAN" + ")");

    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion)
    {
        // Only oldVersion is compared; 39 or lower runs the step.
        return oldVersion < 40;
    }
}
