package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Child;

import java.util.HashMap;

/**
 * A child of a case, read from JSON by Gson and copied to and from a Child database row.
 */
public class ChildData extends BaseDMData<Child> {

    private String fullName;
    private String dateOfBirth;
    private String expectedEmancipationDate;
    private String childCustomData;
    private String caseID;
    private int order;
    private long internalID;

    public String getFullName() {
        return fullName;
    }

    public String getExpectedEmancipationDate() {
        return expectedEmancipationDate;
    }

    public void setChildCustomData(String childCustomData) {
        this.childCustomData = childCustomData;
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

    public long getInternalID() {
        return internalID;
    }

    @Override
    public void setDetailsFromDBObject(Child dbObject) {
        fullName = dbObject.getFullName();
        dateOfBirth = dbObject.getDateOfBirth();
        expectedEmancipationDate = dbObject.getExpectedEmancipationDate();
        childCustomData = dbObject.getCustomData();
        caseID = dbObject.getCaseID();
        order = dbObject.getOrder();
        internalID = dbObject.getInternalID();
    }

    @Override
    public void assignDetailsToDBObject(Child dbObject) {
        dbObject.setFullName(fullName);
        dbObject.setDateOfBirth(dateOfBirth);
        dbObject.setExpectedEmancipationDate(expectedEmancipationDate);
        dbObject.setCustomData(childCustomData);
        dbObject.setCaseID(caseID);
        dbObject.setOrder(order);
    }

    /**
     * Flat key-to-text map of the child for its details screen. The custom data is a JSON array of
     * {fieldID, value} objects; each value is stored under its fieldID.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fullName", fullName);
        map.put("dateOfBirth", dateOfBirth);
        map.put("expectedEmancipationDate", expectedEmancipationDate);
        putCustomData(map, childCustomData);
        return map;
    }
}
