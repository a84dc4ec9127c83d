/*
 * Holds one document that belongs to a case, copied to and from its CaseDocument database row,
 * turned into a flat map for screens, and handed to the download manager as a self-service
 * downloadable. setDetailsFromDBObject and assignDetailsToDBObject copy the same fields in
 * opposite directions, and the custom data list travels through the database as a Gson JSON
 * string. documentHeaderID is the document's identity: equality, hashing, the file ID and the
 * read-document request all use it. Instances can be made by Gson without injection, so update()
 * injects citizenDataAccess itself before saving.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.JSONCustomData;
import com.lanbedex.citizenframeworklib.data.db.CaseDocument;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.JSONReadDocumentRequest;
import com.lanbedex.citizenframeworklib.documents.SelfServiceDownloadable;
import com.lanbedex.dm.framework.avatars.PersonInfo;
import com.lanbedex.dm.framework.data.DMExclusionStrategy;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CaseDocumentData extends BaseDMData<CaseDocument> implements SelfServiceDownloadable {
    /**
     * Also exposed as the file ID through getFileID and setFileID, so changing one changes the
     * other; it is the only field used by equals and hashCode.
     */
    private String documentHeaderID;
    private String title;
    private Date createdDateTime;
    private boolean downloaded;
    private String extension;
    /**
     * Kept as a list in memory but stored in the database row as a JSON string; see the two DB
     * copy methods.
     */
    private List<JSONCustomData> customData;

    private String caseID;

    private String listCustomBodyText;

    private String fileName;


    /**
     * Marked DMExclude for the DMExclusionStrategy that CaseDocumentLoader's Gson uses when
     * mapping server JSON. It is filled only when update() runs the injector, so it is null until
     * then.
     */
    @DMExclusionStrategy.DMExclude
    @Inject
    CitizenDataAccess citizenDataAccess;

    @Override
    protected void setDetailsFromDBObject(CaseDocument document) {
        documentHeaderID = document.getDocumentHeaderID();
        caseID = document.getCaseID();
        title = document.getTitle();
        createdDateTime = document.getCreatedDateTime();
        downloaded = document.isDownloaded();
        extension = document.getExtension();
        fileName = document.getFileName();
        listCustomBodyText = document.getListCustomBodyText();

        // The anonymous TypeToken subclass captures the generic List<JSONCustomData> type, which a
        // plain class literal cannot express.
        Type listType = new TypeToken<List<JSONCustomData>>() {}.getType();
        // Gson returns null for a null column, so customData can be null after loading;
        // toScreenDataMap checks for that.
        customData = new Gson().fromJson(document.getCustomData(), listType);
    }

    @Override
    protected void assignDetailsToDBObject(CaseDocument document) {
        document.setDocumentHeaderID(documentHeaderID);
        document.setCaseID(caseID);
        document.setCreatedDateTime(createdDateTime);
        document.setTitle(title);
        document.setDownloaded(downloaded);
        document.setFileName(fileName);
        document.setExtension(extension);
        document.setListCustomBodyText(listCustomBodyText);

        // Gson writes a null list as the text "null", which reads back as null in
        // setDetailsFromDBObject, so an empty state survives the round trip.
        document.setCustomData(new Gson().toJson(customData));
    }

    /**
     * Puts the four fixed fields first and then one entry per custom data item, keyed by its field
     * ID. Because the items are put later, a custom field whose ID is "title" replaces the fixed
     * title, and with duplicate field IDs the last item wins.
     */
    public HashMap<String, String> toScreenDataMap() {
        HashMap<String, String> screenDataMap = new HashMap<>();
        screenDataMap.put("documentHeaderID", this.documentHeaderID);
        screenDataMap.put("title", this.title);
        // The date is written as a UTC date-time string through DateUtil rather than as a Date
        // object.
        screenDataMap.put("createdDateTime", DateUtil.getUTCDateTimeString(this.createdDateTime));
        screenDataMap.put("extension", this.extension);

        if (this.customData != null && !this.customData.isEmpty())
            for (JSONCustomData jsonCustomData : customData)
                screenDataMap.put(jsonCustomData.getFieldID(), jsonCustomData.getValue());

        return screenDataMap;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public Date getCreatedDateTime() {
        return this.createdDateTime;
    }

    @Override
    public boolean isFileDownloaded() {
        return downloaded;
    }

    @Override
    public void setFileDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String getDocumentHeaderID() {
        return documentHeaderID;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setDocumentHeaderID(String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
    }

    @Override
    public String getFileExtension() {
        return extension;
    }

    @Override
    public void setFileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean equals(Object obj) {
        // Two documents are equal when their header IDs match, whatever their other fields hold;
        // this matches hashCode.
        return obj != null
                && obj instanceof CaseDocumentData
                && ((CaseDocumentData) obj).documentHeaderID.equals(documentHeaderID);
    }

    @Override
    public int hashCode() {
        // A missing header ID hashes to 0 so that hashing never dereferences null.
        return documentHeaderID == null ? 0 : documentHeaderID.hashCode();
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
    public String getFileID() {
        // The file ID is the document header ID, which is the value sent in the read-document
        // request.
        return documentHeaderID;
    }

    @Override
    public void setFileID(String fileID) {
        this.documentHeaderID = fileID;
    }

    @Override
    public void update() {
        // Injection must come first: without it citizenDataAccess is null and the save below
        // fails.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateCaseDocument(this);
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse result) {
       // Asks for the document by its header ID and sends the request asynchronously with no
       // progress bar; the caller's ServerResponse receives the answer.
       JSONReadDocumentRequest readDocumentRequest = new JSONReadDocumentRequest();
       readDocumentRequest.setDocumentHeaderID(this.getFileID());
       return new CitizenServerRequestUtil(context, result, null, HTTPExecutionMode.ASYNCHRONOUS).sendReadDocumentRequest(readDocumentRequest);
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        // Field name under which the read-document response is expected to carry the document's
        // content.
        return "binaryData";
    }

    @Override
    public DocumentDownloadManager.Downloadable.DownloadableType getDownloadableType() {
        return DocumentDownloadManager.Downloadable.DownloadableType.CASE_DOCUMENT;
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return "Document_Downloaded";
    }

    /**
     * The passed title is ignored, so getFileTitle keeps returning the title that came from the
     * database or JSON.
     */
    @Override
    public void setFileTitle(String documentTitle) {
    }

    @Override
    public String getFileTitle() {
        return title;
    }

    @Override
    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    @Override
    public String getClientName() {
        // Client details, avatars and case details do not apply to a case document, so these
        // return null or an empty list.
        return null;
    }

    @Override
    public List<PersonInfo> listPersonAvatars() {
        return Collections.emptyList();
    }

    @Override
    public String getClientAge() {
        return null;
    }

    @Override
    public String getCaseTypeLocalizedString() {
        return null;
    }

    @Override
    public String getCaseReference() {
        return null;
    }

    @Override
    public boolean isFileRead() {
        // Case documents are always reported as read.
        return true;
    }
}
