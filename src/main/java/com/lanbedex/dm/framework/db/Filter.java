/*
 * Plain ORMLite entity for the filter table; it only stores values and runs no logic, so what the
 * appearance or code table name means is decided by the code that reads these rows.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A filter of a list, offered as a choice of codes of a code table.
 */
@DatabaseTable(tableName = "filter")
public class Filter {

    /**
     * Assigned by the database on insert and has no setter; it stays 0 on an object that has not
     * been created yet.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String label;

    @DatabaseField
    private String appearance;

    @DatabaseField
    private String codeTableName;

    /**
     * Stored as a boolean column; it is false until set.
     */
    @DatabaseField
    private boolean multiSelectInd;

    public long getInternalID() {
        return internalID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAppearance() {
        return appearance;
    }

    public void setAppearance(String appearance) {
        this.appearance = appearance;
    }

    public String getCodeTableName() {
        return codeTableName;
    }

    public void setCodeTableName(String codeTableName) {
        this.codeTableName = codeTableName;
    }

    public boolean isMultiSelectInd() {
        return multiSelectInd;
    }

    public void setMultiSelectInd(boolean multiSelectInd) {
        this.multiSelectInd = multiSelectInd;
    }
}
