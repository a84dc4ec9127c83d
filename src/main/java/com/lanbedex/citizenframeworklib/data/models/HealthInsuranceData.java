package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.HealthInsurance;

import java.util.HashMap;

/**
 * A health insurance of a case, read from JSON by Gson and copied to and from a HealthInsurance
 * database row.
 */
public class HealthInsuranceData extends BaseDMData<HealthInsurance> {

    private String providerName;
    private String participantsCovered;
    private String startDate;
    private transient String customData;
    private String caseID;
    private int order;

    public String getProviderName() {
        return providerName;
    }

    public String getParticipantsCovered() {
        return participantsCovered;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void setDetailsFromDBObject(HealthInsurance dbObject) {
        providerName = dbObject.getProviderName();
        participantsCovered = dbObject.getParticipantsCovered();
        startDate = dbObject.getStartDate();
        customData = dbObject.getCustomData();
        caseID = dbObject.getCaseID();
        order = dbObject.getOrder();
    }

    @Override
    public void assignDetailsToDBObject(HealthInsurance dbObject) {
        dbObject.setProviderName(providerName);
        dbObject.setParticipantsCovered(participantsCovered);
        dbObject.setStartDate(startDate);
        dbObject.setCustomData(customData);
        dbObject.setCaseID(caseID);
        dbObject.setOrder(order);
    }

    /**
     * Flat key-to-text map of the insurance for its details screen. The custom data is a JSON array
     * of {fieldID, value} objects; each value is stored under its fieldID.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("providerName", providerName);
        map.put("participantsCovered", participantsCovered);
        map.put("startDate", startDate);
        putCustomData(map, customData);
        return map;
    }
}
