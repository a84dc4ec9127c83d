/*
 * Upgrade step for databases below version 9. It first adds client placement columns and
 * mediaFile, phoneNumber and dynamicScreens columns. It then creates the placements, providers,
 * providerSummary, dynamicTableData, LicensedAdults, OthersInHome and emailAddresses tables before
 * adding two last columns. The column additions go through the existence-checked helpers and can
 * be repeated. The CREATE TABLE statements have no IF NOT EXISTS and expect their tables to be
 * absent.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class EightToNineMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        performAddTextColumn("client","status",db);
        performAddBooleanColumn("client","placementNeeded",db);
        performAddTextColumn("client","placementNeededByDate",db);
        performAddTextColumn("client","placementWorkerIDs",db);
        performAddIntegerColumn("client","caseWorkerID",db);
        performAddTextColumn("client","groupID",db);
        performAddTextColumn("client","placementRequestDate",db);
        performAddBooleanColumn("client","placementRequestWarning",db);
        performAddTextColumn("client","placementRequestWarningReason",db);

        performAddTextColumn("mediaFile","annotationPath",db);
        performAddTextColumn("mediaFile","mergedImagePath",db);

        performAddTextColumn("mediaFile","attachmentThumbnailBinaryID",db);

        performAddTextColumn("phoneNumber","description",db);

        performAddTextColumn("dynamicScreens","relatedType",db);
        // The empty string pieces add nothing, so each statement is one concatenated CREATE with
        // internalID as an autoincrement primary key.
        db.execSQL("CREATE TABLE placements" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  placementID TEXT," + "  providerID TEXT," + "  providerName TEXT," + "  startDate TEXT," + "  endDate TEXT," + "  childID INTEGER," + "   childName TEXT," + "" + "   providerInternalID INTEGER" + ")");
        db.execSQL("CREATE TABLE providers" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  providerID TEXT," + "  name TEXT," + "  type TEXT,"+ "  localisedType TEXT,"+ "  status TEXT,"+ "  localisedStatus TEXT," + "" + "   address TEXT," + "" +"  longitude REAL,"+"  latitude REAL,"+ "  startDate TEXT," + "" + "   hideInList BOOLEAN" + ")");

        db.execSQL("CREATE TABLE providerSummary" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  providerID TEXT," + "  address TEXT," +  "  longitude REAL,"+"  latitude REAL,"+"  startDate TEXT," + "" + "   licensedAdults TEXT," + "   otherPeople TEXT" + ")");
        db.execSQL("CREATE TABLE dynamicTableData" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  relatedID INTEGER," + "  relatedSORID TEXT," + "  screenID TEXT"+ ")");

        // Both tables get the same column layout from addProviderClientTable; only the name
        // differs.
        addProviderClientTable(db,"LicensedAdults");
        addProviderClientTable(db,"OthersInHome");

        // order is an SQL keyword, so it is double-quoted here to be used as a column name.
        db.execSQL("CREATE TABLE emailAddresses" + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  relatedID INTEGER," + "  relatedType TEXT," + "" + "  readOnly BOOLEAN," + "  description TEXT," + "  address TEXT," + "  emailAddressID TEXT," + "" + "  \"order\" INTEGER" + ")");

        performAddTextColumn("CaseWorker","landlinePhoneNumber",db);
        // No extra escaping is needed for order here because performAddColumn single-quotes the
        // column name.
        performAddIntegerColumn("phoneNumber", "order",db);

    }

    /**
     * tableName is concatenated unquoted, so it must be a plain identifier.
     */
    private void addProviderClientTable(SQLiteDatabase db, String tableName){

        db.execSQL("CREATE TABLE "+tableName + " (" + "  internalID INTEGER PRIMARY KEY AUTOINCREMENT," + "  fullName TEXT," + "  firstName TEXT," + "  lastName TEXT," + "  sorID TEXT," + "  genderRaw TEXT," + "  genderLocalised TEXT," + "" + "  startDate TEXT,"+ "  providerID TEXT,"+ "  age INTEGER,"+ "  dateOfBirth TEXT"+ ")");
    }


    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        // Runs for any oldVersion of 8 or lower, whatever newVersion is.
        return oldVersion < 9;
    }
}
