/*
 * Maps one row of the programs table through ORMLite annotations. ProgramDao filters on the sorID,
 * relatedType and relatedID columns and sorts by order, so those column names are part of its
 * contract. The getters and setters only move values, and nothing is checked until ORMLite writes
 * the row.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A program of an application or case (table and columns as in ProgramTable).
 */
@DatabaseTable(tableName = "programs")
public class Program {

    /**
     * Filled in by the database when the row is first created; a new object holds 0 until then,
     * and there is no setter.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Stored in the column sorID, which is the name ProgramDao filters on, so changing columnName
     * here breaks readAtMostOneByProgramID.
     */
    @DatabaseField(canBeNull = false, columnName = "sorID")
    private String programID;

    @DatabaseField
    private String type;

    /**
     * Required: ORMLite refuses to write a row while it is null. Both ProgramDao lookups pair it
     * with an ID, so rows with equal IDs but different related types stay apart.
     */
    @DatabaseField(canBeNull = false)
    private String relatedType;

    @DatabaseField
    private String relatedID;

    @DatabaseField
    private String status;

    @DatabaseField
    private String statusFurtherInfo;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String customData;

    /**
     * A new object holds false until a value is set.
     */
    @DatabaseField
    private boolean canWithdrawApplication;

    @DatabaseField
    private String withdrawApplicationAlert;

    /**
     * Stored in the column order; listByRelatedID sorts on it in ascending order, and a new object
     * holds 0 until set.
     */
    @DatabaseField(columnName = "order")
    private int order;

    @DatabaseField
    private String listCustomBodyText;

    public long getInternalID() {
        return internalID;
    }

    public String getProgramID() {
        return programID;
    }

    public void setProgramID(String programID) {
        this.programID = programID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusFurtherInfo() {
        return statusFurtherInfo;
    }

    public void setStatusFurtherInfo(String statusFurtherInfo) {
        this.statusFurtherInfo = statusFurtherInfo;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public boolean isCanWithdrawApplication() {
        return canWithdrawApplication;
    }

    public void setCanWithdrawApplication(boolean canWithdrawApplication) {
        this.canWithdrawApplication = canWithdrawApplication;
    }

    public String getWithdrawApplicationAlert() {
        return withdrawApplicationAlert;
    }

    public void setWithdrawApplicationAlert(String withdrawApplicationAlert) {
        this.withdrawApplicationAlert = withdrawApplicationAlert;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }
}
