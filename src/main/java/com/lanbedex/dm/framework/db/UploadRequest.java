/*
 * Maps one queued upload of a changed row to the uploadRequest table through ORMLite. Each request
 * names the changed row by its type, internal ID and SOR ID, and carries an action, a status, a
 * priority, extra IDs and two flags. UploadRequestDao filters on the status and lists requests by
 * ascending priority, then by internalUploadRequestID.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.UploadAction;
import com.lanbedex.dm.framework.upload.UploadRequestStatus;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

/**
 * A request queued to upload a change of a row to the server.
 */
@DatabaseTable(tableName = "uploadRequest")
public class UploadRequest {

    /**
     * Assigned by ORMLite on create and used as the second sort key, so among requests of equal
     * priority the one queued first has the lower value and comes first.
     */
    @DatabaseField(generatedId = true)
    private long internalUploadRequestID;

    @DatabaseField
    private String objectType;

    @DatabaseField
    private long objectInternalID;

    @DatabaseField
    private String objectSORID;

    /**
     * ORMLite stores enum fields by the constant's name by default, so renaming an UploadAction
     * constant leaves stored rows unreadable as that value.
     */
    @DatabaseField
    private UploadAction uploadAction;

    /**
     * The column that UploadRequestDao filters on; for example, listUnprocessed matches only
     * NOT_YET_PROCESSED and listErrorRequests only ERROR.
     */
    @DatabaseField
    private UploadRequestStatus uploadRequestStatus;

    /**
     * Sorted ascending, so a request with priority 1 is listed before one with priority 5,
     * whatever order they were queued in.
     */
    @DatabaseField
    private long priority;

    /**
     * Kept in one column as Java-serialized bytes, which needs a Serializable type; that is why
     * the field is a HashMap rather than a Map. Null until set.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap<String,String> additionalIDs;

    @DatabaseField
    private boolean safeToUpload;

    @DatabaseField
    private boolean inProgress;

    @DatabaseField
    private String userErrorMessage;

    public long getInternalUploadRequestID() {
        return internalUploadRequestID;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public long getObjectInternalID() {
        return objectInternalID;
    }

    public void setObjectInternalID(long objectInternalID) {
        this.objectInternalID = objectInternalID;
    }

    public String getObjectSORID() {
        return objectSORID;
    }

    public void setObjectSORID(String objectSORID) {
        this.objectSORID = objectSORID;
    }

    public UploadAction getUploadAction() {
        return uploadAction;
    }

    public void setUploadAction(UploadAction uploadAction) {
        this.uploadAction = uploadAction;
    }

    public UploadRequestStatus getUploadRequestStatus() {
        return uploadRequestStatus;
    }

    public void setUploadRequestStatus(UploadRequestStatus uploadRequestStatus) {
        this.uploadRequestStatus = uploadRequestStatus;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public HashMap<String,String> getAdditionalIDs() {
        return additionalIDs;
    }

    public void setAdditionalIDs(HashMap<String,String> additionalIDs) {
        this.additionalIDs = additionalIDs;
    }

    public boolean isSafeToUpload() {
        return safeToUpload;
    }

    public void setSafeToUpload(boolean safeToUpload) {
        this.safeToUpload = safeToUpload;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public String getUserErrorMessage() {
        return userErrorMessage;
    }

    public void setUserErrorMessage(String userErrorMessage) {
        this.userErrorMessage = userErrorMessage;
    }
}
