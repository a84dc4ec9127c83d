/*
 * Adds completedDateTime text columns to AssessmentInstance and CaseFormInstance for databases
 * below version 12. It also adds two boolean columns and a text column to providerSummary.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ElevenToTwelveMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
         performAddTextColumn("AssessmentInstance","completedDateTime",db);
         performAddTextColumn("CaseFormInstance","completedDateTime",db);
        // These columns extend the providerSummary table that EightToNineMigration creates.
        performAddBooleanColumn("providerSummary","addLicensedAdults",db);
        performAddBooleanColumn("providerSummary","addOtherPeople",db);
        performAddTextColumn("providerSummary","numberOpenPlaces",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        // Runs for oldVersion 11 or lower. newVersion is not consulted.
        return oldVersion < 12;
    }
}
