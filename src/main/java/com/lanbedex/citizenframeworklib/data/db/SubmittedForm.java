/*
 * A stored list row for a submitted form, application or report, kept as one ORMLite table row.
 * Most values are plain strings, but custom URL links, clients and application documents are held
 * as JSON text that Gson decodes again on each read. Custom data is a JSON array that only toMap
 * expands. The displayed status is derived: set type and rawStatus, then call updateStatus to fill
 * status from the code lookup for that kind of row. Updating a document's file details decodes the
 * document list, edits it and writes the re-encoded JSON back into the same field.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.citizenframeworklib.applications.ApplicationDocument;
import com.lanbedex.citizenframeworklib.applications.FormDocumentFile;
import com.lanbedex.citizenframeworklib.forms.FormInstanceListRow;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.data.CustomURLLink;
import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable
public class SubmittedForm implements FormInstanceListRow {

    /**
     * These column constants must match the columnName values on the fields below, so renaming a
     * column means changing both.
     */
    public static final String COLUMN_NAME_TYPE = "type";
    private static final String COLUMN_ENROLMENT_PROGRESS_ID = "enrolmentProgressID";
    public static final String COLUMN_NAME_SUBMITTED_ID = "submittedID";
    public static final String COLUMN_NAME_CAN_DELETE = "canDelete";

    @DatabaseField(columnName = "submittedID")
    private String submittedID;

    @DatabaseField
    private String status;

    @DatabaseField
    private String summaryText;

    @DatabaseField
    private String submittedDate;

    @DatabaseField
    private String createdDate;

    @DatabaseField
    private String applicationType;

    @DatabaseField
    private String otherPartyName;

    /**
     * A JSON array of objects, each with "fieldID" and "value" keys, read only by toMap.
     */
    @DatabaseField
    private String customData;

    /**
     * The raw code values, as opposed to the display text in applicationType and status; toMap
     * exports these raw values.
     */
    @DatabaseField
    private String rawType;

    @DatabaseField
    private String rawStatus;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String customURLLinks;

    @DatabaseField
    private boolean documentIndicator;

    @DatabaseField
    private boolean downloaded;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private String extension;

    @DatabaseField
    private String fileTitle;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = COLUMN_NAME_CAN_DELETE)
    private boolean canDelete;

    /**
     * Assigned by the database on insert, so it is 0 until the row has been created.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(columnName = COLUMN_ENROLMENT_PROGRESS_ID)
    private long enrolmentProgressID;

    @DatabaseField
    private String clients;

    @DatabaseField
    private String applicationDocuments;

    @DatabaseField
    private boolean canWithdrawApplication;

    @DatabaseField
    private String withdrawAlertText;

    @Override
    public Date getOrderDate() {
        // The submitted date wins when present, and the created date is the fallback. For example,
        // with submittedDate empty and createdDate set, the created date is parsed with the ISO
        // parser even for a REPORT row.
        if (StringUtil.isNullOrEmpty(this.submittedDate)) {
            if (StringUtil.isNullOrEmpty(this.createdDate)) {
                return null;
            } else {
                return DateUtil.parseISODateString(this.createdDate);
            }
        }
        // Only report rows store their submitted date as a UTC date-time, so they need the other
        // parser.
        if ("REPORT".equals(this.type)) {
            return DateUtil.parseUTCDateTimeString(this.submittedDate);
        } else {
            return DateUtil.parseISODateString(this.submittedDate);
        }
    }

    @Override
    public String getLocalisedType() {
        return applicationType;
    }

    @Override
    public String getLocalisedStatus() {
        return status;
    }

    @Override
    public String getSummary() {
        return summaryText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public String getSubmittedID() {
        return submittedID;
    }

    public void setSubmittedID(String submittedID) {
        this.submittedID = submittedID;
    }

    @Override
    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setCustomData(String data) {
        this.customData = data;
    }

    public void setRawType(String rawType) {
        this.rawType = rawType;
    }

    public void setRawStatus(String rawStatus) {
        this.rawStatus = rawStatus;
    }

    /**
     * The type must be set first, because a switch on a null String throws a NullPointerException.
     * A type other than the three listed leaves the category null, and status becomes null
     * whenever the lookup finds no entry.
     */
    public void updateStatus() {
        if (StringUtil.isNullOrEmpty(this.rawStatus)) {
            this.status = null;
        } else {
            String category = null;
            switch (this.type) {
                case "FORM":
                    category = "DMFormStatus";
                    break;
                case "APPLICATION":
                    category = "DMApplicationStatus";
                    break;
                case "REPORT":
                    category = "DMReportStatus";
                    break;
            }
            CodeLookupEntry entry = CodeLookupCollection.getInstance().get(category, rawStatus);
            this.status = entry != null ? entry.getValue() : null;
        }
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setOtherPartyName(String otherPartyName) {
        this.otherPartyName = otherPartyName;
    }

    /**
     * Each call decodes the stored JSON into a fresh mutable list. Changing the returned list does
     * not change the stored string; use setCustomURLLinks to replace it.
     */
    public List<CustomURLLink> getCustomURLLinks() {

        if (StringUtil.isNullOrEmpty(customURLLinks)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type t = new TypeToken<List<CustomURLLink>>() {
        }.getType();
        return gson.fromJson(customURLLinks, t);
    }

    public void setCustomURLLinks(String customURLLinks) {
        this.customURLLinks = customURLLinks;
    }

    public boolean isDocumentIndicator() {

        return this.documentIndicator;
    }

    public void setDocumentIndicator(boolean value) {
        this.documentIndicator = value;
    }

    /**
     * Both date keys of each pair get the same raw string. Custom entries are added after the
     * fixed keys, so a fieldID such as "reference" overwrites the fixed value, and a later
     * duplicate fieldID wins. For example, [{"fieldID":"colour","value":"red"}] adds colour=red.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("reference", this.reference);
        map.put("type", this.rawType);
        map.put("status", this.rawStatus);
        map.put("dateSubmitted", submittedDate);
        map.put("dateCreated", createdDate);
        map.put("submittedDateTime", submittedDate);
        map.put("createdDateTime", createdDate);
        map.put("otherPartyName", otherPartyName);
        if (!StringUtil.isNullOrEmpty(customData)) {
            try {
                JSONArray jsonArray = new JSONArray(customData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject pair = jsonArray.getJSONObject(i);
                    map.put(pair.getString("fieldID"), pair.getString("value"));
                }
            } catch (JSONException e) {
                // Malformed JSON, or an entry missing fieldID or value, aborts the whole map as an
                // unchecked exception.
                throw new RuntimeException("Failed to parse custom data", e);
            }
        }
        return map;
    }

    public boolean isFileDownloaded() {
        return this.downloaded;
    }

    public void setFileDownloaded(boolean value) {
        this.downloaded = value;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public String getFileExtension() {
        return this.extension;
    }

    public void setFileExtension(String value) {
        this.extension = value;
    }

    public String getFileTitle() {
        return this.fileTitle;
    }

    public void setFileTitle(String value) {
        this.fileTitle = value;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean canDelete() {
        return this.canDelete;
    }

    @Override
    public List<PersonInfo> clients() {
        // Unlike the other JSON getters, an empty field gives Collections.emptyList(), which
        // cannot be modified.
        if (TextValidator.isNullOrEmpty(this.clients)) {
            return Collections.emptyList();
        } else {
            Gson gson = new Gson();
            Type t = new TypeToken<List<PersonInfo>>() {
            }.getType();
            return gson.fromJson(clients, t);
        }
    }

    public boolean isCanWithdrawApplication() {
        return this.canWithdrawApplication;
    }

    public void setCanWithdrawApplication(boolean value) {
        this.canWithdrawApplication = value;
    }

    public String getWithdrawAlertText() {
        return this.withdrawAlertText;
    }

    public void setWithdrawAlertText(String value) {
        this.withdrawAlertText = value;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    @Override
    public long getInternalID() {
        return this.internalID;
    }

    /**
     * The system-of-record ID is the server's submittedID, not the local internalID.
     */
    @Override
    public String getSORID() {
        return this.submittedID;
    }

    public long getEnrolmentProgressID() {
        return this.enrolmentProgressID;
    }

    public void setEnrolmentProgressID(long value) {
        this.enrolmentProgressID = value;
    }

    public String getClients() {
        return this.clients;
    }

    public void setClients(String value) {
        this.clients = value;
    }

    public List<ApplicationDocument> getApplicationDocuments() {
        if (StringUtil.isNullOrEmpty(this.applicationDocuments)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type t = new TypeToken<List<ApplicationDocument>>() {
        }.getType();
        return gson.fromJson(this.applicationDocuments, t);
    }

    public void setApplicationDocuments(String value) {
        this.applicationDocuments = value;
    }

    /**
     * Only the first document whose ID equals id is updated, and value must be non-null when a
     * match exists. The list is re-encoded and stored even when nothing matched, and only this
     * in-memory field changes.
     */
    public void setApplicationDocumentFileDetails(String id, FormDocumentFile value) {
        List<ApplicationDocument> documents = getApplicationDocuments();
        for (ApplicationDocument doc : documents) {
            if (doc.getDocumentID().equals(id)) {
                doc.setFileName(value.getFileName());
                doc.setExtension(value.getExtension());
                doc.setFileTitle(value.getFileTitle());
                break;
            }
        }
        //stitch back together into document string
        setApplicationDocuments(new Gson().toJson(documents));
    }

    /**
     * Returns null for an empty ID, for no matching document, or when the match has no file name
     * yet. Only the first match is considered.
     */
    public FormDocumentFile getApplicationDocumentFile(String documentID) {
        if (StringUtil.isNullOrEmpty(documentID)) {
            return null;
        }
        List<ApplicationDocument> docs = getApplicationDocuments();
        for (ApplicationDocument doc : docs) {
            if (doc.getDocumentID().equals(documentID)) {
                if (StringUtil.isNotNullOrEmpty(doc.getFileName())) {
                    // Once a file name is present, the extension and title must be set too, or
                    // requireNonNull throws a NullPointerException.
                    return new FormDocumentFile(
                            Objects.requireNonNull(doc.getFileName()),
                            Objects.requireNonNull(doc.getExtension()),
                            Objects.requireNonNull(doc.getFileTitle())
                    );
                }
                break;
            }
        }
        return null;
    }
}
