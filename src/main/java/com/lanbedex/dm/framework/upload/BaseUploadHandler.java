package com.lanbedex.dm.framework.upload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.BaseDMDao;
import com.lanbedex.dm.framework.db.DatabaseHelper;
import com.lanbedex.dm.framework.db.Transaction;
import com.lanbedex.dm.framework.db.UploadRequest;
import com.lanbedex.dm.framework.db.UploadRequestDao;
import com.lanbedex.dm.framework.networking.HTTPResult;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Base of the upload handlers of one type of stored object. It reads the object of a queued
 * request and hands it to the create, modify or remove upload of the subclass, and describes a
 * failed request with the subclass's names.
 *
 * @param <T> the stored object type
 */
public abstract class BaseUploadHandler<T extends Uploadable> implements UploadHandler {

    /**
     * The queue priority of a request.
     */
    protected static final long DEFAULT_PRIORITY = 100L;

    private final BaseDMDao<T> dao;

    protected BaseUploadHandler(BaseDMDao<T> dao) {
        this.dao = dao;
    }

    protected BaseDMDao<T> getDao() {
        return dao;
    }

    /**
     * Reads the request's object and sends it. A created or modified object that no longer exists
     * locally needs no upload.
     */
    @Override
    public boolean performUpload(final UploadRequest uploadRequest) throws Exception {
        final HashMap<String, String> additionalIDs = uploadRequest.getAdditionalIDs() != null
                ? uploadRequest.getAdditionalIDs() : new HashMap<>();
        switch (uploadRequest.getUploadAction()) {
            case OBJECT_CREATED: {
                T dataObject = readObject(uploadRequest);
                return dataObject == null || performUploadCreate(uploadRequest, dataObject);
            }
            case OBJECT_MODIFIED: {
                T dataObject = readObject(uploadRequest);
                if (dataObject == null) {
                    return true;
                }
                String sorID = dataObject.getSORID() != null ? dataObject.getSORID() : uploadRequest.getObjectSORID();
                return performUploadModify(sorID, dataObject, additionalIDs);
            }
            case OBJECT_REMOVED:
                performUploadRemove(uploadRequest.getObjectSORID(), additionalIDs);
                return true;
            default:
                throw new IllegalStateException("Unknown upload action " + uploadRequest.getUploadAction());
        }
    }

    private T readObject(final UploadRequest uploadRequest) {
        return Transaction.get(new Transaction.Getter<T>() {
            @Override
            public T get() throws Exception {
                return dao.readAtMostOne(uploadRequest.getObjectInternalID());
            }
        });
    }

    /**
     * Sends a new object. Returns false when it cannot be sent yet.
     */
    protected abstract boolean performUploadCreate(UploadRequest uploadRequest, T dataObject);

    /**
     * Sends the changes of an object the server already has. Returns false when it cannot be sent
     * yet.
     */
    protected abstract boolean performUploadModify(String objectID, T dataObject, HashMap<String, String> modifiedFields);

    /**
     * Removes the object with this server ID on the server.
     */
    protected abstract void performUploadRemove(String sorID, HashMap<String, String> modifiedFieldAndValue);

    @Override
    public String getLocalisedName(UploadRequest uploadRequest) {
        return getName();
    }

    @Override
    public void onSyncFail(UploadRequest uploadRequest, Exception exception) {
        LogUtil.error(getClass().getSimpleName(), "Upload of " + getName() + " " + uploadRequest.getObjectInternalID() + " failed.", exception);
    }

    @Override
    public String getErrorTitle(UploadRequest uploadRequest) {
        return getLocalisedName(uploadRequest);
    }

    @Override
    public String getErrorSummary(UploadRequest uploadRequest) {
        Context context = getContext();
        String name = getLocalisedName(uploadRequest);
        switch (uploadRequest.getUploadAction()) {
            case OBJECT_CREATED:
                return context.getString(R.string.upload_error_summary_created, name);
            case OBJECT_MODIFIED:
                return context.getString(R.string.upload_error_summary_modified, name);
            default:
                return context.getString(R.string.upload_error_summary_removed, name);
        }
    }

    @Override
    public String getErrorMessage(UploadRequest uploadRequest) {
        return uploadRequest.getUserErrorMessage();
    }

    @Override
    public String getErrorDescription(UploadRequest uploadRequest) {
        return getErrorSummary(uploadRequest);
    }

    @Override
    public String getDeleteAlertText(UploadRequest uploadRequest) {
        return getContext().getString(R.string.upload_error_delete_alert, getLocalisedName(uploadRequest));
    }

    @Override
    public boolean isEmailErrorActionAvailable(UploadRequest uploadRequest) {
        return true;
    }

    /**
     * Opens the user's email app with the description of the failed request.
     */
    @Override
    public void emailErrorContents(UploadRequest uploadRequest) {
        Context context = getContext();
        String body = getErrorSummary(uploadRequest);
        String message = getErrorMessage(uploadRequest);
        if (message != null) {
            body = body + "\n" + message;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getErrorTitle(uploadRequest));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Deletes the local object of the request and every request queued for it.
     */
    @Override
    public void deleteItem(final UploadRequest uploadRequest, UploadHandlerGroup uploadHandlerGroup) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                T dataObject = dao.readAtMostOne(uploadRequest.getObjectInternalID());
                if (dataObject != null) {
                    dao.delete(dataObject);
                }
            }
        });
        Uploader.removeRequests(java.util.Arrays.asList(UploadAction.values()), uploadRequest.getObjectInternalID(), getName());
    }

    /**
     * Keeps the object whose removal could not be uploaded: the removal is no longer sent.
     */
    @Override
    public void undoDeletion(UploadRequest uploadRequest) {
        Uploader.removeRequests(UploadAction.OBJECT_REMOVED, uploadRequest.getObjectInternalID(), getName());
    }

    @Override
    public void discardUploadRequest(final UploadRequest uploadRequest) {
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                UploadRequestDao dao = UploadRequestDao.getInstance();
                if (dao.readAtMostOne(uploadRequest.getInternalUploadRequestID()) != null) {
                    dao.delete(uploadRequest);
                }
            }
        });
    }

    /**
     * A response that fails the upload when the server did not accept the request.
     */
    protected ServerResponse failOnError(final String sorID) {
        return new ServerResponse() {
            @Override
            public void onServerResponse(HTTPResult result) {
                if (result == null || !result.isSuccess()) {
                    throw new RuntimeException("Upload of " + getName() + " " + sorID + " failed: "
                            + (result == null ? null : result.getErrorMessage()));
                }
            }
        };
    }

    /**
     * Queues one request for the object, safe to upload. It is sent at once unless the user
     * uploads by hand.
     */
    protected static long queueUploadRequest(UploadHandler handler, Uploadable object, UploadAction action,
                                             UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences,
                                             HashMap<String, String> additionalIDs) {
        return queueUploadRequest(handler, object, action, handlerGroup, sharedPreferences, additionalIDs, true);
    }

    /**
     * Queues one request for the object. A request not yet safe to upload waits until it is marked
     * safe; a safe one is sent at once unless the user uploads by hand.
     *
     * @return the ID of the queued request.
     */
    protected static long queueUploadRequest(UploadHandler handler, Uploadable object, UploadAction action,
                                             UploadHandlerGroup handlerGroup, LanbedexSharedPreferences sharedPreferences,
                                             HashMap<String, String> additionalIDs, boolean safeToUpload) {
        java.util.List<UploadRequestDetails> uploadRequestList = new java.util.ArrayList<>();
        uploadRequestList.add(new UploadRequestDetails(handler, object.getInternalID(), object.getSORID(), action, DEFAULT_PRIORITY));
        return Uploader.createUploadRequests(uploadRequestList, handlerGroup,
                safeToUpload && !sharedPreferences.isManualUpload(), additionalIDs, safeToUpload).get(0);
    }

    /**
     * The values of the object's own text, number, flag, enum and date fields by field name, as
     * the server takes an object's details. Links to other objects are left out.
     */
    protected static HashMap<String, String> toFieldMap(Object object) {
        HashMap<String, String> fields = new HashMap<>();
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isTransient(modifiers)
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read " + field.getName(), e);
                }
                if (value instanceof java.util.Date) {
                    fields.put(field.getName(), DateUtil.getUTCDateTimeString((java.util.Date) value));
                } else if (value instanceof String || value instanceof Number || value instanceof Boolean
                        || value instanceof Enum) {
                    fields.put(field.getName(), value.toString());
                }
            }
        }
        return fields;
    }

    protected Context getContext() {
        return DatabaseHelper.getInstance().getApplicationContext();
    }

    /**
     * Handles the server's answer to a create upload: stores the server ID of the new object and
     * gives it to the requests still queued for it. A failed answer fails the upload.
     */
    public abstract class PostCreationServerResponse implements ServerResponse {

        private final UploadRequest uploadRequest;
        private final T dataObject;

        public PostCreationServerResponse(UploadRequest uploadRequest, T dataObject) {
            this.uploadRequest = uploadRequest;
            this.dataObject = dataObject;
        }

        @Override
        public void onServerResponse(HTTPResult result) {
            final JSONObject jsonResponse = result == null ? null : result.getJsonResponse();
            if (result == null || !result.isSuccess() || jsonResponse == null) {
                throw new RuntimeException("Upload of " + getName() + " " + uploadRequest.getObjectInternalID() + " failed: "
                        + (result == null ? null : result.getErrorMessage()));
            }
            Transaction.run(new Transaction.Work() {
                @Override
                public void work() throws Exception {
                    String sorID = getSORID(jsonResponse);
                    dataObject.setSORID(sorID);
                    postSetSORID(dataObject, jsonResponse);
                    UploadRequestDao requestDao = UploadRequestDao.getInstance();
                    for (UploadRequest queued : requestDao.readWhere("objectInternalID", uploadRequest.getObjectInternalID())) {
                        if (getName().equals(queued.getObjectType()) && queued.getObjectSORID() == null) {
                            queued.setObjectSORID(sorID);
                            requestDao.update(queued);
                        }
                    }
                }
            });
        }

        /**
         * The server ID of the new object in the server's answer.
         */
        protected abstract String getSORID(JSONObject jsonResponse) throws JSONException;

        /**
         * Stores the object with its server ID. Subclasses store more of the answer after this.
         */
        protected void postSetSORID(T createdObject, JSONObject jsonResponse) throws SQLException {
            dao.update(createdObject);
        }
    }
}
