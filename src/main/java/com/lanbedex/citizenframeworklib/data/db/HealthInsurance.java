/*
 * An ORMLite row for one health insurance policy, linked to its case only by the caseID string.
 * HealthInsuranceDao.deleteForCase uses that string to remove all of a case's policies in one
 * statement.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A health insurance policy of a case.
 */
@DatabaseTable
public class HealthInsurance {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Required, and the column deleteForCase matches on. A row stored with a different caseID is
     * not removed with its case.
     */
    @DatabaseField(canBeNull = false)
    private String caseID;

    @DatabaseField
    private String providerName;

    @DatabaseField
    private String startDate;

    @DatabaseField
    private String participantsCovered;

    /**
     * The column is literally named order, an SQL keyword, so hand-written SQL against this table
     * must quote it.
     */
    @DatabaseField(columnName = "order")
    private int order;

    /**
     * A single plain string here, not a serialized array as in Firm or Event.
     */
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

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getParticipantsCovered() {
        return participantsCovered;
    }

    public void setParticipantsCovered(String participantsCovered) {
        this.participantsCovered = participantsCovered;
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
