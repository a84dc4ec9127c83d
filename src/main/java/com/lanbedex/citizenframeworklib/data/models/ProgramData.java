package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Program;

import java.util.HashMap;

/**
 * A program of a submitted application (or another related item), read from JSON by Gson and
 * copied to and from a Program database row.
 */
public class ProgramData extends BaseDMData<Program> {

    private String programID;
    private String relatedID;
    private String relatedType;
    private String type;
    private String status;
    private boolean canWithdrawApplication;
    private String withdrawAlert;
    private transient String customData;

    public String getProgramID() {
        return programID;
    }

    public String getRelatedID() {
        return relatedID;
    }

    public void setRelatedID(String relatedID) {
        this.relatedID = relatedID;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public boolean isCanWithdrawApplication() {
        return canWithdrawApplication;
    }

    public String getWithdrawAlert() {
        return withdrawAlert;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    @Override
    protected void setDetailsFromDBObject(Program dbObject) {
        programID = dbObject.getProgramID();
        relatedID = dbObject.getRelatedID();
        relatedType = dbObject.getRelatedType();
        type = dbObject.getType();
        status = dbObject.getStatus();
        canWithdrawApplication = dbObject.isCanWithdrawApplication();
        withdrawAlert = dbObject.getWithdrawApplicationAlert();
        customData = dbObject.getCustomData();
    }

    @Override
    protected void assignDetailsToDBObject(Program dbObject) {
        dbObject.setProgramID(programID);
        dbObject.setRelatedID(relatedID);
        dbObject.setRelatedType(relatedType);
        dbObject.setType(type);
        dbObject.setStatus(status);
        dbObject.setCanWithdrawApplication(canWithdrawApplication);
        dbObject.setWithdrawApplicationAlert(withdrawAlert);
        dbObject.setCustomData(customData);
    }

    /**
     * Flat key-to-text map of the program for its details screen. The custom data is a JSON array
     * of {fieldID, value} objects; each value is stored under its fieldID.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("programID", programID);
        map.put("type", type);
        map.put("status", status);
        putCustomData(map, customData);
        return map;
    }
}
