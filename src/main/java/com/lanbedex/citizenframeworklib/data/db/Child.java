/*
 * Maps one child of a case to an ORMLite table. The database generates internalID, and the NOT
 * NULL caseID ties each child to its case; ChildDao.deleteForCase filters on that column. Names
 * are held both as first and last name and as fullName. Nothing here derives one from the others,
 * so each must be set on its own. The dates are plain strings.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A child of a case.
 */
@DatabaseTable
public class Child {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * deleteForCase matches the literal column name caseID. That name comes from this field's
     * name, so renaming the field without setting columnName would make that delete fail.
     */
    @DatabaseField(canBeNull = false)
    private String caseID;

    @DatabaseField
    private String childID;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    @DatabaseField
    private String fullName;

    @DatabaseField
    private String dateOfBirth;

    @DatabaseField
    private String expectedEmancipationDate;

    /**
     * Stored under the column name order. As a primitive int it is saved as 0 when never set.
     */
    @DatabaseField(columnName = "order")
    private int order;

    @DatabaseField
    private String customData;

    public long getInternalID() {
        return internalID;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getExpectedEmancipationDate() {
        return expectedEmancipationDate;
    }

    public void setExpectedEmancipationDate(String expectedEmancipationDate) {
        this.expectedEmancipationDate = expectedEmancipationDate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
