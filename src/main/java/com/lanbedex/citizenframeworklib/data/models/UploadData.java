/*
 * Represents one uploaded document as received from the server, stored in the local database and
 * offered to the document download manager. Server JSON fills it through Gson.
 * setDetailsFromDBObject and assignDetailsToDBObject copy each field to and from an Upload row,
 * packing the client list and custom data as JSON strings and flattening documentDetails into ID,
 * type and size columns. The download manager reads the file ID, name and downloaded flag, starts
 * the request through sendFileDownloadRequest and persists changes via update, which injects
 * citizenDataAccess first. toMap builds a flat string map of the description, time, clients and
 * custom fields.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.db.Upload;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.uploads.JSONReadUploadedDocumentRequest;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class UploadData extends BaseDMData<Upload> implements DocumentDownloadManager.Downloadable {

    /**
     * Gson fills description from the JSON key documentType, the same key toMap writes it under.
     */
    @SerializedName("documentType")
    private String description;
    private Date dateTime;
    private String clientName;
    private String age;
    private String relatedCaseType;
    /**
     * Gson accepts either caseType or reportType from the JSON for this field.
     */
    @SerializedName(value = "caseType", alternate = "reportType")
    private String caseType;
    private String reference;
    private String viewScreenID;
    private String documentTypeCode;
    private String fileName;
    private boolean downloaded;
    private String clientDateOfBirth;
    private DocumentDetails documentDetails;
    private long internalID;
    /**
     * DMExclude fields are skipped by a Gson built with DMExclusionStrategy, so the loader sets
     * clients and customData by hand after parsing.
     */
    @DMExclusionStrategy.DMExclude
    private List<PersonInfo> clients;
    @DMExclusionStrategy.DMExclude
    private Map<String, String> customData;
    @DMExclusionStrategy.DMExclude
    @Inject CitizenDataAccess citizenDataAccess;

    private String listCustomBodyText;
    private String requiredDocumentID;
    private String requiredDocumentCategory;

    public UploadData() {
    }

    public UploadData(Date dateTime, String description, String clientName,
                      String age, String caseType, String relatedCaseType, String reference,
                      String code, List<PersonInfo> clients, Map<String, String> customData) {
        this.dateTime = dateTime;
        this.description = description;
        this.clientName = clientName;
        this.age = age;
        this.caseType = caseType;
        this.relatedCaseType = relatedCaseType;
        this.reference = reference;
        this.documentTypeCode = code;
        this.clients = clients;
        this.customData = customData;
    }

    @Override
    protected void setDetailsFromDBObject(Upload upload) {
        // Row ID taken from the stored Upload.
        internalID = upload.getInternalUploadID();

        dateTime = upload.getUploadDataTime();
        description = upload.getDescription();
        clientName = upload.getName();
        age = upload.getAge();
        caseType = upload.getCaseType();
        relatedCaseType = upload.getRelatedCaseType();
        reference = upload.getReference();
        fileName = upload.getFileName();
        downloaded = upload.isDownloaded();
        clientDateOfBirth = upload.getClientDateOfBirth();
        listCustomBodyText = upload.getListCustomBodyText();

        // The row keeps document ID, type and size as plain columns, so a fresh DocumentDetails is
        // rebuilt from them.
        documentDetails = new DocumentDetails();
        documentDetails.setDocumentID(upload.getDocumentID());
        documentDetails.setType(upload.getDocumentType());
        documentDetails.setSize(upload.getDocumentSize());

        requiredDocumentID = upload.getRequiredDocumentID();
        requiredDocumentCategory = upload.getRequiredDocumentCategory();
        documentTypeCode = upload.getDocumentTypeCode();

        // The TypeToken keeps the generic element type so Gson decodes the stored JSON into
        // PersonInfo objects rather than plain maps; a null column gives a null list.
        Type type = new TypeToken<List<PersonInfo>>() {
        }.getType();
        Gson gson = new Gson();
        clients = gson.fromJson(upload.getClients(), type);

        Type cd_type = new TypeToken<Map<String, String>>() {
        }.getType();
        customData = gson.fromJson(upload.getCustomData(), cd_type);
    }

    @Override
    protected void assignDetailsToDBObject(Upload upload) {
        upload.setDescription(description);
        upload.setUploadDataTime(dateTime);
        upload.setName(clientName);
        upload.setAge(age);
        upload.setCaseType(caseType);
        upload.setRelatedCaseType(relatedCaseType);
        upload.setreference(reference);
        upload.setFileName(fileName);
        upload.setDownloaded(downloaded);
        upload.setClientDateOfBirth(clientDateOfBirth);
        upload.setListCustomBodyText(listCustomBodyText);

        // Without documentDetails the row gets a null ID and type and a size of 0.
        upload.setDocumentID(documentDetails == null ? null : documentDetails.getDocumentID());
        upload.setDocumentType(documentDetails == null ? null : documentDetails.getType());
        upload.setDocumentSize(documentDetails == null ? 0 : documentDetails.getSize());
        // The extension column is derived from the MIME type on each write rather than kept in a
        // field.
        upload.setDocumentExtension(getFileExtension());

        upload.setRequiredDocumentCategory(requiredDocumentCategory);
        upload.setRequiredDocumentID(requiredDocumentID);
        upload.setDocumentTypeCode(documentTypeCode);

        // clients and customData are written as JSON text, the form setDetailsFromDBObject
        // decodes; a null list or map becomes the text null, which decodes back to null.
        Gson gson = new Gson();
        upload.setClients(gson.toJson(clients));
        upload.setCustomData(gson.toJson(customData));
    }

    public Date getUploadDataTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return clientName;
    }

    public String getAge() {
        return age;
    }

    public String getCaseType() {
        return caseType;
    }

    public String getRelatedCaseType() {
        return relatedCaseType;
    }

    public String getReference() {
        return reference;
    }

    @Override
    public String getFileID() {
        return documentDetails == null ? null : documentDetails.getDocumentID();
    }

    @Override
    public void setFileID(String fileID) {
        // Writes into the existing documentDetails, so that object must already be set, as
        // setDetailsFromDBObject does.
        documentDetails.setDocumentID(fileID);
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
        // citizenDataAccess is not set by either constructor, so it is injected here before the
        // write.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateUpload(this);
    }

    @Override
    public String getFileTitle() {
        return null;
    }

    /**
     * The value is ignored; getFileTitle always returns null.
     */
    @Override
    public void setFileTitle(String fileTitle) {
    }

    @Override
    public String getFileExtension() {
        // Maps the MIME type to an extension through Android's MimeTypeMap, such as
        // application/pdf to pdf; an unknown type also yields null.
        return documentDetails == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(documentDetails.getType());
    }

    /**
     * The extension is always derived from the MIME type, so the given value is ignored.
     */
    @Override
    public void setFileExtension(String fileExtension) {
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse responseHandler) {
        // Reads documentDetails directly, so it must be set before a download is requested.
        String sDocumentID = documentDetails.getDocumentID();
        JSONReadUploadedDocumentRequest request = new JSONReadUploadedDocumentRequest(sDocumentID);
        // Sent asynchronously with no progress bar; the result reaches responseHandler.
        return new CitizenServerRequestUtil(context, responseHandler, null, HTTPExecutionMode.ASYNCHRONOUS).sendReadUploadedDocumentRequest(request);
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return null;
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        // Key reported to the download manager for reading the download response.
        return "binaryData";
    }

    @Override
    public DownloadableType getDownloadableType() {
        return DownloadableType.UPLOAD;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getDocumentID() {
        return documentDetails == null ? null : documentDetails.getDocumentID();
    }

    public String getDocumentType() {
        return documentDetails == null ? null : documentDetails.getType();
    }

    public long getDocumentSize() {
        return documentDetails == null ? 0 : documentDetails.getSize();
    }

    public long getInternalID() {
        return internalID;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void updateAge() {
        // Only fills a missing age, so an age sent by the server is kept; the date of birth is
        // parsed as an ISO date string.
        if (StringUtil.isNullOrEmpty(this.age) && StringUtil.isNotNullOrEmpty(clientDateOfBirth)) {
            Date dplBirthDate = DateUtil.parseISODateString(clientDateOfBirth);
            // Stored as text, the same form as an age read from the server or the database.
            this.age = String.valueOf(DateUtil.calculateAge(dplBirthDate));
        }
    }

    public String getRequiredDocumentID() {
        return requiredDocumentID;
    }

    public String getRequiredDocumentCategory() {
        return requiredDocumentCategory;
    }

    public String getViewScreenID() {
        return viewScreenID;
    }

    public void setViewScreenID(String viewScreenID) {
        this.viewScreenID = viewScreenID;
    }

    public String getDocumentTypeCode() {
        return documentTypeCode;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("documentType", description);
        // dateTime is sent as a UTC date-time string.
        map.put("dateTime", DateUtil.getUTCDateTimeString(dateTime));
        if (clients != null) {
            // The client list goes in as a single JSON string under the clients key.
            map.put("clients", new Gson().toJson(clients));
        }
        if (customData != null) {
            // Custom fields are added last, so one whose key is documentType, dateTime or clients
            // replaces the earlier value; for example a custom documentType entry overrides the
            // description.
            map.putAll(customData);
        }
        return map;
    }

    public List<PersonInfo> getClients() {
        return clients;
    }

    public void setClients(List<PersonInfo> clients) {
        this.clients = clients;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, String> customData) {
        this.customData = customData;
    }
}
