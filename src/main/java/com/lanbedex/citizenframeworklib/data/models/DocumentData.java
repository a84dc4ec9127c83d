package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.JSONCustomData;
import com.lanbedex.citizenframeworklib.data.JSONRelatedPeople;
import com.lanbedex.citizenframeworklib.data.JSONRelatedPeopleKt;
import com.lanbedex.citizenframeworklib.data.db.Document;
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper;
import com.lanbedex.citizenframeworklib.documents.JSONReadDocumentRequest;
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

/**
 * Document data read from the server and stored in the database as {@link Document}.
 * It is parsed from the server response by {@link DocumentLoader}.
 */
public class DocumentData extends BaseDMData<Document> implements SelfServiceDownloadable {

    /**
     * DMExclude keeps this injected dependency out of Gson, so server JSON cannot set it.
     */
    @DMExclusionStrategy.DMExclude
    @Inject
    CitizenDataAccess citizenDataAccess;

    private String documentHeaderID;
    private String title;
    private Date createdDateTime;
    private String caseType;
    private boolean downloaded;
    private String extension;
    private String fileName;
    private String clientName;
    private String listCustomBodyText;
    private String caseReference;
    /**
     * -1 means the age is unknown. getClientAge then returns null, and updateAge may compute it
     * from the date of birth.
     */
    private int clientAge = -1;

    //Demographic Data
    private String clientDateOfBirth;

    private Date documentDate;

    //List of custom data
    private List<JSONCustomData> customData;

    //List of related people
    private List<JSONRelatedPeople> relatedPeople;

    public DocumentData() {
        super();
    }


    /**
     * Transforms this data into the {@link Document} database object
     * @param dbData - the database object to fill
     */
    @Override
    protected void assignDetailsToDBObject(Document dbData) {
        dbData.setDocumentHeaderID(documentHeaderID);
        dbData.setCaseType(caseType);
        // When the server sends no created date time, the document date is stored in its place.
        if(createdDateTime != null) {
            dbData.setCreatedDateTime(createdDateTime);
        } else {
            // fall back to the document date when no created date time is set
            dbData.setCreatedDateTime(documentDate);
        }
        dbData.setDocumentDate(documentDate);
        dbData.setTitle(title);
        dbData.setDownloaded(downloaded);
        dbData.setFileName(fileName);
        dbData.setExtension(extension);
        dbData.setClientName(clientName);
        dbData.setListCustomBodyText(listCustomBodyText);
        dbData.setClientAge(clientAge);
        dbData.setReference(caseReference);
        dbData.setClientDateOfBirth(clientDateOfBirth);
        Gson gson = new Gson();
        // Gson writes the text "null" for a null list.
        dbData.setCustomData(gson.toJson(customData));
        dbData.setRelatedPeople(gson.toJson(relatedPeople));
    }

    /**
     * Reads this data from the {@link Document} database object
     * @param dbData - the database object to read from
     */
    @Override
    protected void setDetailsFromDBObject(Document dbData) {
        this.documentHeaderID = dbData.getDocumentHeaderID();
        this.title = dbData.getTitle();
        this.createdDateTime = dbData.getCreatedDateTime();
        // documentDate is read from its own column, so it keeps its stored value after a round trip.
        this.documentDate = dbData.getDocumentDate();
        this.caseType = dbData.getCaseType();
        this.downloaded = dbData.isDownloaded();
        this.extension = dbData.getExtension();
        this.fileName = dbData.getFileName();
        this.clientName = dbData.getClientName();
        this.listCustomBodyText = dbData.getListCustomBodyText();
        this.clientAge = dbData.getClientAge();
        this.caseReference = dbData.getReference();
        this.clientDateOfBirth = dbData.getClientDateOfBirth();
        Gson gson = new Gson();
        Type type = new TypeToken<List<JSONRelatedPeople>>(){}.getType();
        // Gson returns null for null or "null" input, so both lists may be null afterwards.
        this.relatedPeople = gson.fromJson(dbData.getRelatedPeople(), type);
        type = new TypeToken<List<JSONCustomData>>(){}.getType();
        this.customData = gson.fromJson(dbData.getCustomData(), type);
    }

    /**
     * Values may be null. Custom data entries are keyed by field ID, so a field ID matching a
     * fixed key such as "title" overwrites it, and among duplicate field IDs the last one wins.
     */
    public HashMap<String, String> toMap() {

        HashMap<String, String> map = new HashMap<>();

        map.put("documentHeaderID", documentHeaderID);
        map.put("title", title);
        // Created date time is written as a UTC date-time string; the document date is written as
        // an ISO date only.
        map.put("createdDateTime", DateUtil.getUTCDateTimeString(createdDateTime));
        map.put("caseType", caseType);
        map.put("caseReference", caseReference);
        map.put("clientName", clientName);
        map.put("clientDateOfBirth", clientDateOfBirth);
        map.put("documentDate", DateUtil.getISODateString(documentDate));
        map.put("extension", extension);
        map.put("relatedPeople", new Gson().toJson(relatedPeopleAsPersonInfo()));
        if(customData != null && !customData.isEmpty()) {
            for(JSONCustomData customData : customData) {
                map.put(customData.getFieldID(), customData.getValue());
            }
        }

        return map;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCaseType() {
        return caseType;
    }

    @Override
    public String getCaseTypeLocalizedString() {
        String caseTypeString = null;
        if (!StringUtil.isNullOrEmpty(caseType)) {
            // Looks up the code in the "DMCaseType" table. A null or empty case type gives null.
            caseTypeString = CodeLookupCollection.getInstance().get("DMCaseType", caseType).getValue();
        }
        return caseTypeString;
    }

    /**
     * Used by DocumentDownloadManager to update file download status
     * @return true if document has been downloaded, false o/w
     */
    @Override
    public boolean isFileDownloaded() {
        return downloaded;
    }

    /**
     * Sets correct value for file download status on this document data object
     * @param downloaded
     */
    @Override
    public void setFileDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Getter of primary identifier for this document object
     * @return this documents documentHeaderID
     */
    @Override
    public String getDocumentHeaderID() {
        return documentHeaderID;
    }


    /**
     * Setter of document header id
     * @param documentHeaderID
     */
    public void setDocumentHeaderID(String documentHeaderID) {
        this.documentHeaderID = documentHeaderID;
    }

    /**
     * Getter of file extension for this document object
     * @return this documents extension
     */
    @Override
    public String getFileExtension() {
        return extension;
    }

    /**
     * Setter of file extension for this document object
     */
    @Override
    public void setFileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean equals(Object o) {
        // Only the header IDs are compared; all other fields are ignored.
        return o != null && o instanceof DocumentData && ((DocumentData)o).documentHeaderID.equals(this.documentHeaderID);
    }

    @Override
    public int hashCode() {
        return documentHeaderID == null ? 0 : documentHeaderID.hashCode();
    }

    @Override
    public String getFileTitle() {
        return title;
    }

    /**
     * The title comes from the server, so setting it has no effect.
     */
    @Override
    public void setFileTitle(String fileTitle) {
        //do nothing
    }

    /**
     * The getter for name of the file
     *
     * @return String
     */
    @Override
    public String getFileName() {
        return fileName;
    }

    /**
     * The setter for name of the file
     */
    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * This uniquely identifies the particular file within its Downloadable category of files
     * @return String the File ID
     */
    @Override
    public String getFileID() {
        // The file ID and the document header ID are the same value, so setFileID also changes the
        // header ID.
        return documentHeaderID;
    }

    /**
     * Sets the fileID, which is the document header id
     * @param fileID the fileID of the Downloadable being downloaded
     */
    @Override
    public void setFileID(String fileID) {
        documentHeaderID = fileID;
    }

    /**
     * Injects dependencies and updates this document in the database.
     */
    @Override
    public void update() {
        // Instances built by Gson never get injected, so injection happens here before the
        // database update.
        CitizenInjectionWrapper.getInstance().getCitizenApplication().citizenComponent.inject(this);
        citizenDataAccess.updateDocument(this);
    }
    
    /**
     * Sends a new ReadDocument server request to download the file associated with this Downloadable
     * @param context used to init CitizenServerRequestUtil
     * @param responseListener sets the callback for the download response from server
     * @return HTTPUtil reference to the newly created HTTPUtil performing the request
     */
    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse responseListener) {
        JSONReadDocumentRequest request = new JSONReadDocumentRequest();
        request.setDocumentHeaderID(getFileID());

        // The null progress bar means no progress indicator is shown for the download.
        CitizenServerRequestUtil requestUtil = new CitizenServerRequestUtil(context, responseListener, null, HTTPExecutionMode.ASYNCHRONOUS);
        return requestUtil.sendReadDocumentRequest(request);
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        // Key in the download response that holds the file content.
        return "binaryData";
    }

    @Override
    public DocumentDownloadManager.Downloadable.DownloadableType getDownloadableType() {
        return DocumentDownloadManager.Downloadable.DownloadableType.DOCUMENT;
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        return "Document_Downloaded";
    }

    /**
     * a value used to build a list view label for the item
     * @return String client name
     */
    @Override
    public String getClientName() {
        return clientName;
    }

    /**
     * a value used to build a list view label for the item
     * @return String list view secondary label
     */
    @Override
    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    @Override
    public String getCaseReference() {
        return caseReference;
    }

    @Override
    public String getClientAge() {
        return clientAge == -1 ? null : String.valueOf(clientAge);
    }

    /**
     * Calculates the client age from the stored date of birth when no age is set.
     */
    public void updateAge() {

        // are we missing age
        if(clientAge <= -1 && StringUtil.isNotNullOrEmpty(clientDateOfBirth)) {
            this.clientAge = DateUtil.calculateAge(DateUtil.parseISODateString(clientDateOfBirth));
        }
    }

    @Override
    public List<PersonInfo> listPersonAvatars() {
        return (relatedPeople == null) ? Collections.emptyList() : JSONRelatedPeopleKt.toPersonInfoList(relatedPeople);
    }

    public List<PersonInfo> relatedPeopleAsPersonInfo() {
        return (relatedPeople == null) ? Collections.emptyList() : JSONRelatedPeopleKt.toPersonInfoList(relatedPeople);
    }

    @Override
    public boolean isFileRead() {
        // Documents are always reported as read.
        return true;
    }

}
