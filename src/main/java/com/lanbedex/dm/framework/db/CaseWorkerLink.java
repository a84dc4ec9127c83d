/*
 * Stores one link between a worker and a row: the worker's ID and name, plus the related row's
 * internal ID and a type text that tells which kind of row that ID belongs to.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a case worker to a row (a case summary, a case) the worker is assigned to.
 */
@DatabaseTable(tableName = "caseWorkerLink")
public class CaseWorkerLink {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private long workerID;

    @DatabaseField
    private String workerName;

    /**
     * With no columnName set, the column takes the field name. CaseWorkerLinkDao.listByRelatedID
     * queries the literal "relatedID", so renaming this field breaks that query.
     */
    @DatabaseField
    private long relatedID;

    /**
     * The same holds for the literal "relatedType"; CaseSummary queries it with "CASE_SUMMARY".
     */
    @DatabaseField
    private String relatedType;

    public long getInternalID() {
        return internalID;
    }

    public long getWorkerID() {
        return workerID;
    }

    public void setWorkerID(long workerID) {
        this.workerID = workerID;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public long getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(long relatedID) {
        this.relatedID = relatedID;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }
}
