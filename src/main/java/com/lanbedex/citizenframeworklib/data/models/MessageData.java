/*
 * Holds one message as the server sends it and as the local Message table stores it.
 * setDetailsFromDBObject and assignDetailsToDBObject copy the fields across. On the way they merge
 * the document's download state into the row's details JSON, and on the way back they take it out
 * again. This way getDetails returns the message's own details without those keys.
 * getMessageDataBinder picks the row binder from the message type. As a Downloadable, the message
 * requests its E-Notice document by file ID, and update saves changed download state through
 * CitizenDataAccess, which it injects just before use.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.db.Message;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.JSONReadENoticeDocumentRequest;
import com.lanbedex.citizenframeworklib.messages.AppointmentMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.ApplicationStatusMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.BirthdayMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.CaseMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.ENoticeMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.PaymentMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.ProofDocumentMessageDataBinder;
import com.lanbedex.citizenframeworklib.messages.ReCertificationMessageDataBinder;
import com.lanbedex.dm.framework.adapters.binding.AnnouncementMessageDataBinder;
import com.lanbedex.dm.framework.adapters.binding.GenericMessageBinder;
import com.lanbedex.dm.framework.adapters.binding.GenericV2MessageBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.ui.ScreenNavigator;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.Date;
import java.util.Objects;

import javax.inject.Inject;

/**
 * One message of the user's message list, read from JSON by Gson and copied to and from a Message
 * database row. The details JSON is kept as text. An E_NOTICE message carries a document that can
 * be downloaded.
 */
public class MessageData extends BaseDMData<Message> implements MessageItem, DocumentDownloadManager.Downloadable {

    /**
     * Message type codes, matched exactly and case-sensitively against the type field in
     * getMessageDataBinder.
     */
    private static final String TYPE_PAYMENT = "PAYMENT";
    private static final String TYPE_CASE_STATUS = "CASE_STATUS";
    private static final String TYPE_APPLICATION_APPROVED = "APPLICATION_APPROVED";
    private static final String TYPE_E_NOTICE = "E_NOTICE";
    private static final String TYPE_ANNOUNCEMENT = "ANNOUNCEMENT";
    private static final String TYPE_PROOF_DOCUMENT = "PROOF_DOCUMENT";
    private static final String TYPE_RE_CERTIFICATION = "RE_CERTIFICATION";
    private static final String TYPE_APPOINTMENT = "APPOINTMENT";
    private static final String TYPE_BIRTHDAY = "BIRTHDAY";
    private static final String TYPE_GENERIC = "GENERIC";
    private static final String TYPE_GENERIC_V2 = "GENERIC_V2";
    /**
     * Keys under which the download state is merged into the row's details JSON. Server details
     * under these same keys would be overwritten on save and dropped on load.
     */
    private static final String STORED_DOWNLOADED = "downloaded";
    private static final String STORED_FILE_NAME = "fileName";

    /**
     * Not set when the message is built by Gson or from a row; update injects it right before use.
     * Because it is transient, Gson neither writes nor reads it.
     */
    @Inject
    transient CitizenDataAccess citizenDataAccess;

    private String messageID;
    private String type;
    private String title;
    private String sentDateTime;
    /**
     * Transient, so Gson leaves it out; it is filled through setJSONDetails or from the row's
     * details.
     */
    private transient String jsonDetails;
    /**
     * Gson builds the object through its no-arg constructor, so this default is kept and a message
     * whose JSON lacks isNew counts as new.
     */
    private boolean isNew = true;
    private boolean downloaded;
    private String fileName;
    /**
     * These three are transient and never written to the row. After a load from the database they
     * stay null until set again through the Downloadable setters.
     */
    private transient String fileID;
    private transient String fileExtension;
    private transient String fileTitle;

    public String getMessageID() {
        return messageID;
    }

    public String getType() {
        return type;
    }

    public void setJSONDetails(String jsonDetails) {
        this.jsonDetails = jsonDetails;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public JSONObject getDetails() {
        // Parses the text again on each call and returns a new object, so changes to the result
        // never reach jsonDetails.
        return parseDetails(jsonDetails);
    }

    private static JSONObject parseDetails(String details) {
        // Null or empty text gives an empty object, while text that is not a JSON object fails
        // with a RuntimeException.
        if (StringUtil.isNullOrEmpty(details)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(details);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to parse message details", e);
        }
    }

    @Override
    public Date getSentDateTime() {
        // A missing or empty date gives null instead of a parse of empty text.
        return StringUtil.isNullOrEmpty(sentDateTime) ? null : DateUtil.parseISODateString(sentDateTime);
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The binder that fills the message row for this message's type, or null for an unknown type.
     */
    public MessageDataBinder.CustomMessageDataBinder getMessageDataBinder(CitizenSharedPreferences sharedPreferences,
                                                                          ScreenNavigator screenNavigator,
                                                                          ActionValidator cardActionValidator) {
        // Inverts the preference, so when message map views are off the generic binders are told
        // to use their fallback.
        boolean useMapViewFallback = !sharedPreferences.isMessageMapViewsEnabled();
        // A switch on a null String throws, so a null type is mapped to the empty string and
        // reaches the default branch.
        switch (type == null ? "" : type) {
            case TYPE_PAYMENT:
                return new PaymentMessageDataBinder();
            case TYPE_CASE_STATUS:
                return new CaseMessageDataBinder();
            case TYPE_APPLICATION_APPROVED:
                return new ApplicationStatusMessageDataBinder();
            case TYPE_E_NOTICE:
                return new ENoticeMessageDataBinder();
            case TYPE_ANNOUNCEMENT:
                return new AnnouncementMessageDataBinder();
            case TYPE_PROOF_DOCUMENT:
                return new ProofDocumentMessageDataBinder();
            case TYPE_RE_CERTIFICATION:
                return new ReCertificationMessageDataBinder();
            case TYPE_APPOINTMENT:
                return new AppointmentMessageDataBinder();
            case TYPE_BIRTHDAY:
                return new BirthdayMessageDataBinder();
            case TYPE_GENERIC:
                return new GenericMessageBinder(screenNavigator, null, useMapViewFallback);
            case TYPE_GENERIC_V2:
                return new GenericV2MessageBinder(screenNavigator, null, useMapViewFallback, cardActionValidator);
            default:
                return null;
        }
    }

    /**
     * The row keeps the download state of the message's document in its details JSON, under
     * "downloaded" and "fileName".
     */
    @Override
    public void setDetailsFromDBObject(Message dbObject) {
        messageID = dbObject.getMessageID();
        type = dbObject.getType();
        title = dbObject.getTitle();
        sentDateTime = dbObject.getSentDateTime();
        isNew = dbObject.isNew();
        // Example: row details {"amount":5,"downloaded":true,"fileName":"n.pdf"} give downloaded
        // true, fileName "n.pdf" and jsonDetails {"amount":5}.
        JSONObject storedDetails = parseDetails(dbObject.getDetails());
        downloaded = storedDetails.optBoolean(STORED_DOWNLOADED, false);
        // optString turns a missing key into the empty string, so has is checked first to keep a
        // missing name null.
        fileName = storedDetails.has(STORED_FILE_NAME) ? storedDetails.optString(STORED_FILE_NAME) : null;
        // The two keys are stripped so that getDetails returns just the message's own details.
        storedDetails.remove(STORED_DOWNLOADED);
        storedDetails.remove(STORED_FILE_NAME);
        jsonDetails = storedDetails.toString();
    }

    @Override
    public void assignDetailsToDBObject(Message dbObject) {
        dbObject.setMessageID(messageID);
        dbObject.setType(type);
        dbObject.setTitle(title);
        dbObject.setSentDateTime(sentDateTime);
        dbObject.setNew(isNew);
        // getDetails returns a fresh copy, so adding the keys here leaves jsonDetails unchanged.
        JSONObject storedDetails = getDetails();
        try {
            storedDetails.put(STORED_DOWNLOADED, downloaded);
            // Android's org.json removes a key that is put with a null value. A null fileName is
            // therefore saved as absent and reads back as null.
            storedDetails.put(STORED_FILE_NAME, fileName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        dbObject.setDetails(storedDetails.toString());
    }

    @Override
    public String getFileID() {
        return fileID;
    }

    @Override
    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    @Override
    public boolean isFileDownloaded() {
        return downloaded;
    }

    @Override
    public void setFileDownloaded(boolean fileDownloaded) {
        downloaded = fileDownloaded;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void update() throws SQLException {
        // Injection has to come first, since citizenDataAccess is not set until this call.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateMessage(this);
    }

    @Override
    public String getFileTitle() {
        return fileTitle;
    }

    @Override
    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    @Override
    public String getFileExtension() {
        return fileExtension;
    }

    @Override
    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse responseHandler) {
        JSONReadENoticeDocumentRequest request = new JSONReadENoticeDocumentRequest();
        // The request carries only the file ID, so setFileID has to be called beforehand; the
        // transient ID is not restored from the row.
        request.setENoticeDocumentID(fileID);
        // Sent asynchronously, and the result is delivered to responseHandler.
        return new CitizenServerRequestUtil(context, responseHandler, null, HTTPExecutionMode.ASYNCHRONOUS)
                .sendReadENoticeDocumentRequest(request);
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return null;
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        return "data";
    }

    @Override
    public DownloadableType getDownloadableType() {
        return DownloadableType.E_NOTICE;
    }

    /**
     * Messages are the same when they have the same message ID.
     */
    @Override
    public boolean equals(Object other) {
        // Equality rests on messageID alone, which matches hashCode, so a message loaded again
        // from the row equals the copy already held.
        return other instanceof MessageData && messageID != null && messageID.equals(((MessageData) other).messageID);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(messageID);
    }
}
