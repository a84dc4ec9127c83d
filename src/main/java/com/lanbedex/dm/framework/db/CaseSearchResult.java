/*
 * Stores one row of case search results: the case's system-of-record ID, its reference, the type
 * code with its localized text, and the status. Each value is read and written through plain
 * getters and setters, and ORMLite generates the local ID.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A case found by a case search.
 */
@DatabaseTable(tableName = "CaseSearchResult")
public class CaseSearchResult {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    @DatabaseField
    private String reference;

    /**
     * The code and its localized text are stored in separate columns, so setting one does not
     * change the other.
     */
    @DatabaseField
    private String caseType;

    @DatabaseField
    private String localisedCaseType;

    @DatabaseField
    private String status;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getLocalisedCaseType() {
        return localisedCaseType;
    }

    public void setLocalisedCaseType(String localisedCaseType) {
        this.localisedCaseType = localisedCaseType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
