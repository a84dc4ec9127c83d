package com.lanbedex.dm.framework.upload;

import android.os.AsyncTask;

import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The queue of upload requests: adds and removes requests, runs one UploadAsyncTask at a time to
 * send them, and tells the listeners how the upload goes.
 */
public final class Uploader {

    /**
     * The ID of no upload request.
     */
    public static final long NO_ID = -1L;

    private static final List<UploadListener> listeners = new CopyOnWriteArrayList<>();
    private static UploadAsyncTask activeTask;

    private Uploader() {
    }

    public static void addListener(UploadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    public static List<UploadListener> getListeners() {
        return listeners;
    }

    public static synchronized boolean isUploadInProgress() {
        return activeTask != null;
    }

    static synchronized void clearActiveTask() {
        activeTask = null;
    }

    /**
     * Sends the requests that have not been sent yet.
     */
    public static void processUploadRequests() {
        processUploadRequests(false, false);
    }

    /**
     * Starts sending the queued requests, unless an upload is already running.
     *
     * @param retryFailed          true to send every request again, including failed ones.
     * @param ignoreUnsafeRequests true to leave out requests that are not yet safe to upload.
     */
    public static synchronized void processUploadRequests(boolean retryFailed, boolean ignoreUnsafeRequests) {
        if (activeTask != null) {
            return;
        }
        activeTask = new UploadAsyncTask();
        activeTask.setIgnoreUnsafeRequests(ignoreUnsafeRequests);
        activeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, retryFailed);
    }

    /**
     * Stops the running upload, if any.
     */
    public static synchronized boolean cancel() {
        return activeTask != null && activeTask.cancel();
    }

    /**
     * Queues one request for each entry, safe to upload, and, when asked, starts sending them.
     *
     * @param additionalIDs IDs of related objects the handlers need to send the requests.
     * @return the IDs of the queued requests.
     */
    public static List<Long> createUploadRequests(List<UploadRequestDetails> uploadRequestDetails,
                                                  UploadHandlerGroup handlerGroup, boolean process,
                                                  HashMap<String, String> additionalIDs) {
        return createUploadRequests(uploadRequestDetails, handlerGroup, process, additionalIDs, true);
    }

    /**
     * Queues one request for each entry and, when asked, starts sending them. A request that is
     * not yet safe to upload (e.g. a form still being edited) waits until it is marked safe.
     *
     * @return the IDs of the queued requests.
     */
    public static List<Long> createUploadRequests(final List<UploadRequestDetails> uploadRequestDetails,
                                                  UploadHandlerGroup handlerGroup, boolean process,
                                                  final HashMap<String, String> additionalIDs,
                                                  final boolean safeToUpload) {
        final List<Long> requestIDs = new ArrayList<>();
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                UploadRequestDao dao = UploadRequestDao.getInstance();
                for (UploadRequestDetails details : uploadRequestDetails) {
                    UploadRequest uploadRequest = new UploadRequest();
                    uploadRequest.setObjectType(details.getUploadHandler().getName());
                    uploadRequest.setObjectInternalID(details.getObjectInternalID());
                    uploadRequest.setObjectSORID(details.getObjectSORID());
                    uploadRequest.setUploadAction(details.getUploadAction());
                    uploadRequest.setPriority(details.getPriority());
                    uploadRequest.setAdditionalIDs(additionalIDs);
                    uploadRequest.setUploadRequestStatus(UploadRequestStatus.NOT_YET_PROCESSED);
                    uploadRequest.setSafeToUpload(safeToUpload);
                    dao.insert(uploadRequest);
                    requestIDs.add(uploadRequest.getInternalUploadRequestID());
                }
            }
        });
        if (process && handlerGroup != null) {
            processUploadRequests();
        }
        return requestIDs;
    }

    /**
     * Removes the queued requests of this action for the object of this type.
     */
    public static void removeRequests(UploadAction action, long objectInternalID, String objectType) {
        removeRequests(Collections.singletonList(action), objectInternalID, objectType);
    }

    /**
     * Removes the queued requests of these actions for the object of this type.
     */
    public static void removeRequests(final List<UploadAction> actions, final long objectInternalID, final String objectType) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                UploadRequestDao dao = UploadRequestDao.getInstance();
                for (UploadRequest uploadRequest : dao.readWhere("objectInternalID", objectInternalID)) {
                    if (objectType.equals(uploadRequest.getObjectType()) && actions.contains(uploadRequest.getUploadAction())) {
                        dao.delete(uploadRequest);
                    }
                }
            }
        });
    }

    /**
     * Marks the requests for the object of this type as safe to upload, e.g. once the user has
     * finished editing it.
     */
    public static void markRequestsSafeToUpload(final long objectInternalID, final String objectType) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                UploadRequestDao dao = UploadRequestDao.getInstance();
                for (UploadRequest uploadRequest : dao.readWhere("objectInternalID", objectInternalID)) {
                    if (objectType.equals(uploadRequest.getObjectType())) {
                        uploadRequest.setSafeToUpload(true);
                        dao.update(uploadRequest);
                    }
                }
            }
        });
    }

    public static void markAllRequestsSafeToUpload() {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                UploadRequestDao dao = UploadRequestDao.getInstance();
                for (UploadRequest uploadRequest : dao.readAll()) {
                    if (!uploadRequest.isSafeToUpload()) {
                        uploadRequest.setSafeToUpload(true);
                        dao.update(uploadRequest);
                    }
                }
            }
        });
    }
}
