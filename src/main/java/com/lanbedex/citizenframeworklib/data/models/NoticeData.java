/*
 * Holds one e-notice for the citizen app and moves it between the Notice database row and this
 * object. setDetailsFromDBObject and assignDetailsToDBObject copy the fields each way, storing the
 * custom data list as a JSON string. The class also acts as a SelfServiceDownloadable: the notice
 * ID doubles as the file ID used for download requests and for equality. update() injects
 * CitizenDataAccess on demand and writes the object back. toMap flattens the notice, including
 * custom fields, into string pairs.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.JSONCustomData;
import com.lanbedex.citizenframeworklib.data.db.Notice;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.JSONReadENoticeDocumentRequest;
import com.lanbedex.citizenframeworklib.documents.SelfServiceDownloadable;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class NoticeData extends BaseDMData<Notice> implements SelfServiceDownloadable {

    /**
     * Filled only by the injection inside update(), so it is null on instances that have not been
     * updated.
     */
    @DMExclusionStrategy.DMExclude
    @Inject
    CitizenDataAccess citizenDataAccess;

    private String eNoticeID;
    private String title;
    private Date createdDateTime;
    private String caseType;
    private String caseReference;
    private boolean downloaded;
    private String extension;
    private boolean readInd;
    private String fileName;
    private String clientName;
    private String clientAge;
    private String listCustomBodyText;
    private String clientDateOfBirth;
    private List<JSONCustomData> customData;
    /**
     * Event name reported through getDocumentDownloadedAnalyticsEvent when a notice file is
     * downloaded.
     */
    static final String ANALYTICS_NOTICE_DOWNLOADED = "Notice_Downloaded";

    @Override
    protected void setDetailsFromDBObject(Notice eNoticeDataAccess) {
        eNoticeID = eNoticeDataAccess.getNoticeHeaderID();
        title = eNoticeDataAccess.getTitle();
        createdDateTime = eNoticeDataAccess.getCreatedDateTime();
        caseType = eNoticeDataAccess.getCaseType();
        caseReference = eNoticeDataAccess.getCaseReference();
        downloaded = eNoticeDataAccess.isDownloaded();
        readInd = eNoticeDataAccess.isFileRead();
        extension = eNoticeDataAccess.getExtension();
        fileName = eNoticeDataAccess.getFileName();
        clientName = eNoticeDataAccess.getClientName();
        clientAge = eNoticeDataAccess.getClientAge();
        listCustomBodyText = eNoticeDataAccess.getListCustomBodyText();
        clientDateOfBirth = eNoticeDataAccess.getClientDateOfBirth();
        Gson gson = new Gson();
        Type customDataType = new TypeToken<List<JSONCustomData>>() {
        }.getType();
        // The TypeToken supplies the full List<JSONCustomData> type, which a plain class literal
        // cannot express for a generic list.
        customData = gson.fromJson(eNoticeDataAccess.getCustomData(), customDataType);

    }

    @Override
    protected void assignDetailsToDBObject(Notice eNoticeDataAccess) {
        eNoticeDataAccess.setNoticeHeaderID(eNoticeID);
        eNoticeDataAccess.setCaseType(caseType);
        eNoticeDataAccess.setCaseReference(caseReference);
        eNoticeDataAccess.setCreatedDateTime(createdDateTime);
        eNoticeDataAccess.setTitle(title);
        eNoticeDataAccess.setDownloaded(downloaded);
        eNoticeDataAccess.setFileAsRead(readInd);
        eNoticeDataAccess.setFileName(fileName);
        eNoticeDataAccess.setExtension(extension);
        eNoticeDataAccess.setClientName(clientName);
        eNoticeDataAccess.setClientAge(clientAge);
        eNoticeDataAccess.setListCustomBodyText(listCustomBodyText);
        eNoticeDataAccess.setClientDateOfBirth(clientDateOfBirth);
        Gson gson = new Gson();
        // The list goes back as a JSON string, mirroring the decoding in setDetailsFromDBObject.
        eNoticeDataAccess.setCustomData(gson.toJson(this.customData));
    }

    /**
     * Builds string pairs from the notice. The date is converted to a UTC string, and "read"
     * becomes "true" or "false".
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> noticeDataMap = new HashMap<>();
        noticeDataMap.put("title", title);
        noticeDataMap.put("createdDateTime", DateUtil.getUTCDateTimeString(createdDateTime));
        noticeDataMap.put("caseType", caseType);
        noticeDataMap.put("caseReference", caseReference);
        noticeDataMap.put("clientName", clientName);
        noticeDataMap.put("clientDateOfBirth", clientDateOfBirth);
        noticeDataMap.put("extension", extension);
        noticeDataMap.put("read", String.valueOf(readInd));
        // Custom fields are added last, so one whose field ID matches a standard key replaces it.
        // For example, a custom "title" entry overwrites the notice title.
        if (customData != null && !customData.isEmpty()) {
            for (JSONCustomData customData : customData) {
                noticeDataMap.put(customData.getFieldID(), customData.getValue());
            }
        }
        return noticeDataMap;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Date getCreatedDateTime() {
        return this.createdDateTime;
    }

    public String getCaseType() {
        return this.caseType;
    }

    @Override
    public String getCaseReference() {
        return this.caseReference;
    }

    /**
     * Returns null for an empty case type; otherwise the code is looked up in the DMCaseType
     * table.
     */
    @Override
    public String getCaseTypeLocalizedString() {
        String localizedCaseType = null;
        if (!StringUtil.isNullOrEmpty(caseType)) {
            localizedCaseType = CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        }
        return localizedCaseType;
    }

    @Override
    public String getDocumentHeaderID() {
        return eNoticeID;
    }

    public String getNoticeID() {
        return this.eNoticeID;
    }

    @Override
    public boolean isFileDownloaded() {
        return this.downloaded;
    }

    @Override
    public void setFileDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setENoticeID(String eNoticeID) {
        this.eNoticeID = eNoticeID;
    }

    @Override
    public boolean isFileRead() {
        return this.readInd;
    }

    public void setFileRead(boolean readInd) {
        this.readInd = readInd;
    }

    @Override
    public String getFileExtension() {
        return this.extension;
    }

    @Override
    public void setFileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean equals(Object obj) {
        // Two notices are equal when their notice IDs match, whatever their other fields.
        return (obj != null && obj instanceof NoticeData && ((NoticeData) obj).eNoticeID.equals(this.eNoticeID));
    }

    @Override
    public int hashCode() {
        // Hashes the same ID that equals compares, with a null ID giving 0.
        return eNoticeID == null ? 0 : eNoticeID.hashCode();
    }

    @Override
    public String getFileName() {
        return this.fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileID() {
        // The file ID and the notice ID are the same field, so setFileID also changes the identity
        // used by equals and hashCode.
        return this.eNoticeID;
    }

    @Override
    public void setFileID(String fileID) {
        this.eNoticeID = fileID;
    }

    @Override
    public void update() {
        // Injects on every call so citizenDataAccess is set before the notice is written back.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateNotice(this);
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse serverResponse) {
        // The request names the document by the notice ID.
        JSONReadENoticeDocumentRequest documentRequest = new JSONReadENoticeDocumentRequest();
        documentRequest.setENoticeDocumentID(getFileID());
        // No progress bar is passed; the caller's serverResponse receives the asynchronous result.
        CitizenServerRequestUtil noticeRequest = new CitizenServerRequestUtil(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        return noticeRequest.sendReadENoticeDocumentRequest(documentRequest);
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        // The downloaded document is read from the response's "data" key.
        return "data";
    }

    @Override
    public DocumentDownloadManager.Downloadable.DownloadableType getDownloadableType() {
        return DocumentDownloadManager.Downloadable.DownloadableType.E_NOTICE;
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return ANALYTICS_NOTICE_DOWNLOADED;
    }

    @Override
    public List<PersonInfo> listPersonAvatars() {
        return Collections.emptyList();
    }

    @Override
    public String getFileTitle() {
        return this.title;
    }

    @Override
    public void setFileTitle(String fileTitle) {

    }

    @Override
    public String getClientName() {
        return this.clientName;
    }

    @Override
    public String getClientAge() {
        return this.clientAge;
    }

    @Override
    public String getListCustomBodyText() {
        return this.listCustomBodyText;
    }

    /**
     * Fills clientAge from the date of birth only when no age is stored. For example, a
     * clientDateOfBirth of "2000-06-15" with an empty clientAge sets the age computed by DateUtil,
     * while an existing age is kept.
     */
    public void updateAge() {
        if (StringUtil.isNullOrEmpty(clientAge)) {
            if (StringUtil.isNotNullOrEmpty(clientDateOfBirth)) {
                clientAge = String.valueOf(DateUtil.calculateAge(DateUtil.parseISODateString(clientDateOfBirth)));
            }
        }
    }
}
