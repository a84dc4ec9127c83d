/*
 * Maps a stored document header (title, category, file name, extension, creation time), tied to a
 * parent row by internal ID and type. It lets DocumentDownloadManager fetch the contents. The
 * Downloadable methods are aliases over the same fields: the file ID is the server header ID and
 * the downloaded flag is documentLoaded, so setters from either side change both views.
 * sendFileDownloadRequest builds an asynchronous server request from the header ID. update saves
 * the changed row through DocumentDao.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.json.JSONReadDocumentContentsRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.DocumentDownloadManager;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.HTTPUtil;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

/**
 * A document of a row such as a case, downloaded on request.
 */
@DatabaseTable(tableName = "document")
public class Document implements DocumentDownloadManager.Downloadable {

    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * Server ID of the document header; it is also the file ID sent to request the contents.
     */
    @DatabaseField
    private String sorDocumentHeaderID;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date createdDateTime;

    @DatabaseField
    private String documentCategoryCode;

    @DatabaseField
    private String documentFileName;

    @DatabaseField
    private String extension;

    /**
     * Whether the contents are downloaded; the same value as isFileDownloaded.
     */
    @DatabaseField
    private boolean documentLoaded;

    /**
     * Parent held as an internal ID plus a type, so this one table serves every DocumentRelatable
     * kind; both values must be set together, as setDocumentRelatable does.
     */
    @DatabaseField
    private long parentInternalID;

    @DatabaseField
    private DocumentRelatable.RELATABLE_TYPE parentType;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorDocumentHeaderID;
    }

    public void setSORID(String sorDocumentHeaderID) {
        this.sorDocumentHeaderID = sorDocumentHeaderID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getDocumentCategoryCode() {
        return documentCategoryCode;
    }

    public void setDocumentCategoryCode(String documentCategoryCode) {
        this.documentCategoryCode = documentCategoryCode;
    }

    public String getDocumentFileName() {
        return documentFileName;
    }

    public void setDocumentFileName(String documentFileName) {
        this.documentFileName = documentFileName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isDocumentLoaded() {
        return documentLoaded;
    }

    public void setDocumentLoaded(boolean documentLoaded) {
        this.documentLoaded = documentLoaded;
    }

    public long getParentInternalID() {
        return parentInternalID;
    }

    public void setParentInternalID(long parentInternalID) {
        this.parentInternalID = parentInternalID;
    }

    public DocumentRelatable.RELATABLE_TYPE getParentType() {
        return parentType;
    }

    public void setParentType(DocumentRelatable.RELATABLE_TYPE parentType) {
        this.parentType = parentType;
    }

    /**
     * Copies the ID and the type at call time, keeping the pair consistent.
     */
    public void setDocumentRelatable(DocumentRelatable relatable) {
        this.parentInternalID = relatable.getInternalID();
        this.parentType = relatable.getDocumentRelatableType();
    }

    // DocumentDownloadManager.Downloadable: the file is the document's contents, identified by its
    // server ID.

    @Override
    public String getFileID() {
        // Alias of getSORID: setFileID and setSORID write the same field.
        return sorDocumentHeaderID;
    }

    @Override
    public void setFileID(String fileID) {
        this.sorDocumentHeaderID = fileID;
    }

    @Override
    public boolean isFileDownloaded() {
        return documentLoaded;
    }

    @Override
    public void setFileDownloaded(boolean fileDownloaded) {
        // Writes documentLoaded, so isDocumentLoaded sees the change.
        this.documentLoaded = fileDownloaded;
    }

    @Override
    public String getFileName() {
        return documentFileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.documentFileName = fileName;
    }

    /**
     * Persists changes made through the Downloadable setters, such as setFileDownloaded(true); it
     * uses DocumentDao's singleton, so DocumentDao.init must have run first.
     */
    @Override
    public void update() throws SQLException {
        DocumentDao.getInstance().update(this);
    }

    @Override
    public String getFileTitle() {
        return title;
    }

    @Override
    public void setFileTitle(String fileTitle) {
        this.title = fileTitle;
    }

    @Override
    public String getFileExtension() {
        return extension;
    }

    @Override
    public void setFileExtension(String fileExtension) {
        this.extension = fileExtension;
    }

    @Override
    public HTTPUtil sendFileDownloadRequest(Context context, ServerResponse responseHandler) {
        // Asks the application's data provider for a new request helper on every call instead of
        // keeping one.
        BaseServerRequestUtil serverRequestUtil = InjectionWrapper.getInstance().getLanbedexApplication()
                .getDataProvider().provideBaseServerRequestUtil().newInstance();
        // Binds the given context and response handler and selects asynchronous execution; the
        // third argument is passed as null.
        serverRequestUtil.init(context, responseHandler, null, HTTPExecutionMode.ASYNCHRONOUS);
        // The request names the document only by its server header ID.
        return serverRequestUtil.readDocumentContents(new JSONReadDocumentContentsRequest(sorDocumentHeaderID));
    }

    @Override
    public String getDocumentDownloadedAnalyticsEvent() {
        // Fixed event name handed to the download manager.
        return "Document_Downloaded";
    }

    @Override
    public String getDocumentDownloadResponseKey() {
        // Fixed response key handed to the download manager.
        return "binaryData";
    }

    @Override
    public DownloadableType getDownloadableType() {
        return DownloadableType.DOCUMENT;
    }
}
