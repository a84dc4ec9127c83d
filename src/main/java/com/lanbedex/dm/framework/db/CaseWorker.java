/*
 * Stores a case worker row: user name, full name, email and phone numbers, a from date and a to
 * date kept as plain strings, and comments. ORMLite generates the local ID on create. CaseSummary
 * reads these rows by the worker IDs its links carry and compares the user name with the signed-in
 * user.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A case worker (user) and how to reach them.
 */
@DatabaseTable(tableName = "CaseWorker")
public class CaseWorker {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * CaseSummary.isCaseAssignedToCurrentUser compares this with the signed-in user's name,
     * ignoring case.
     */
    @DatabaseField
    private String userName;

    @DatabaseField
    private String fullName;

    @DatabaseField
    private String emailAddress;

    @DatabaseField
    private String mobilePhoneNumber;

    @DatabaseField
    private String landlinePhoneNumber;

    /**
     * Stored as the strings given, so nothing here parses the dates or checks that from comes
     * before to.
     */
    @DatabaseField
    private String fromDate;

    @DatabaseField
    private String toDate;

    @DatabaseField
    private String comments;

    public long getInternalID() {
        return internalID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getLandlinePhoneNumber() {
        return landlinePhoneNumber;
    }

    public void setLandlinePhoneNumber(String landlinePhoneNumber) {
        this.landlinePhoneNumber = landlinePhoneNumber;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
