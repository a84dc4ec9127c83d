package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.db.UploadRequest;

/**
 * Sends the queued upload requests of one object type to the server, and describes a failed
 * request to the user.
 */
public interface UploadHandler {

    /**
     * The object type name the requests of this handler are queued under.
     */
    String getName();

    String getLocalisedName(UploadRequest uploadRequest);

    /**
     * Sends the request. Returns false when it cannot be sent yet and is to be retried.
     */
    boolean performUpload(UploadRequest uploadRequest) throws Exception;

    /**
     * Called when sending the request failed.
     */
    void onSyncFail(UploadRequest uploadRequest, Exception exception);

    String getErrorTitle(UploadRequest uploadRequest);

    String getErrorSummary(UploadRequest uploadRequest);

    String getErrorMessage(UploadRequest uploadRequest);

    String getErrorDescription(UploadRequest uploadRequest);

    String getDeleteAlertText(UploadRequest uploadRequest);

    boolean isEmailErrorActionAvailable(UploadRequest uploadRequest);

    void emailErrorContents(UploadRequest uploadRequest);

    /**
     * Deletes the local object of a request that cannot be uploaded.
     */
    void deleteItem(UploadRequest uploadRequest, UploadHandlerGroup uploadHandlerGroup);

    /**
     * Brings back the local object of a removal that cannot be uploaded.
     */
    void undoDeletion(UploadRequest uploadRequest);

    /**
     * Drops the request from the queue.
     */
    void discardUploadRequest(UploadRequest uploadRequest);
}
