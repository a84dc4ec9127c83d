package com.lanbedex.dm.framework.upload;

/**
 * What is needed to queue one upload request: the handler that sends it, the object's local and
 * server IDs, the action and the priority of the request in the queue.
 */
public class UploadRequestDetails {

    private final UploadHandler uploadHandler;
    private final long objectInternalID;
    private final String objectSORID;
    private final UploadAction uploadAction;
    private final long priority;

    public UploadRequestDetails(UploadHandler uploadHandler, long objectInternalID, String objectSORID,
                                UploadAction uploadAction, long priority) {
        this.uploadHandler = uploadHandler;
        this.objectInternalID = objectInternalID;
        this.objectSORID = objectSORID;
        this.uploadAction = uploadAction;
        this.priority = priority;
    }

    public UploadHandler getUploadHandler() {
        return uploadHandler;
    }

    public long getObjectInternalID() {
        return objectInternalID;
    }

    public String getObjectSORID() {
        return objectSORID;
    }

    public UploadAction getUploadAction() {
        return uploadAction;
    }

    public long getPriority() {
        return priority;
    }
}
