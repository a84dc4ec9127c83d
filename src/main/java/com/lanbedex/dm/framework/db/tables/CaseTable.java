/*
 * Keeps the case table name and its column names as string constants, so every query and mapping
 * spells them the same way.
 */
package com.lanbedex.dm.framework.db.tables;

public class CaseTable {
    /**
     * CASE is an SQL keyword, so this name has to be quoted when used as an identifier in SQL.
     */
    public static final String TABLE_NAME = "case";
    public static final String COLUMN_CASE_TYPE = "caseType";
    public static final String COLUMN_LOCALISED_CASE_TYPE = "localisedCaseType";
    public static final String COLUMN_EXTERNAL_FORM_DATA = "externalFormData";
    public static final String COLUMN_TAGS = "tags";
    public static final String COLUMN_ENROLMENT_PROGRESS_ID = "enrolmentProgressID";
}
