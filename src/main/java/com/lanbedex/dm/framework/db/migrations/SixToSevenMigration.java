/*
 * Below version 7, adds externalFormData text to case, investigation and emergencyCase. It also
 * adds sorRelatedID and metaData to dynamicScreenItems and a copyEnabled flag to AssessmentType.
 */
package com.lanbedex.dm.framework.db.migrations;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class SixToSevenMigration extends DatabaseMigration
{
    @Override
    public void runMigration(int oldVersion, int newVersion, SQLiteDatabase db)
    {
        performAddTextColumn("case","externalFormData",db);
        performAddTextColumn("investigation", "externalFormData",db);
        performAddTextColumn("emergencyCase", "externalFormData",db);

        performAddTextColumn("dynamicScreenItems", "sorRelatedID",db);

        performAddBooleanColumn("AssessmentType","copyEnabled",db);
        // metaData goes through the serializable helper and is declared VARBINARY.
        performAddSerializableColumn("dynamicScreenItems", "metaData",db);
    }

    @Override
    public boolean shouldRun(int oldVersion, int newVersion){
        return oldVersion < 7;
    }
}
