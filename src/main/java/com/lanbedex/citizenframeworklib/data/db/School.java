/*
 * ORMLite entity for one school a client attended, linked to the client only by the clientID
 * string. The dates and grades are kept as free text, with no parsing here.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A school attendance of a client.
 */
@DatabaseTable
public class School {

    /**
     * Assigned by the database on first insert and 0 before that; there is no setter.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Both this ID and clientID are required, and ORMLite refuses to write the row while either is
     * null.
     */
    @DatabaseField(canBeNull = false)
    private String schoolID;

    @DatabaseField(canBeNull = false)
    private String clientID;

    @DatabaseField
    private String name;

    @DatabaseField
    private String type;

    /**
     * Stored as given, with no date format checked or applied, so sorting on this column compares
     * text.
     */
    @DatabaseField
    private String startDate;

    @DatabaseField
    private String endDate;

    @DatabaseField
    private String beginGrade;

    @DatabaseField
    private String endGrade;

    @DatabaseField
    private String address;

    @DatabaseField
    private String comments;

    @DatabaseField
    private String listCustomBodyText;

    /**
     * Stored as a Java-serialized blob rather than text, so the database cannot filter on single
     * entries, and the whole array is read and written at once. Upload keeps its customData as a
     * plain String instead.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    public long getInternalID() {
        return internalID;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBeginGrade() {
        return beginGrade;
    }

    public void setBeginGrade(String beginGrade) {
        this.beginGrade = beginGrade;
    }

    public String getEndGrade() {
        return endGrade;
    }

    public void setEndGrade(String endGrade) {
        this.endGrade = endGrade;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    /**
     * Returns the stored array itself, so a change to its entries alters this object.
     */
    public String[] getCustomData() {
        return customData;
    }

    public void setCustomData(String[] customData) {
        this.customData = customData;
    }
}
