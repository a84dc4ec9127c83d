package com.lanbedex.dm.framework.db;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.db.tables.CaseTable;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.selectablecases.SelectableCase;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A case of the case worker: its clients, forms, assessments, visits, notes, documents and other
 * rows all point at it.
 */
@DatabaseTable(tableName = CaseTable.TABLE_NAME)
public class Case implements ClientRelatable, DynamicDataRelatable, DynamicScreenItemRelatable, FormRelatable,
        AssessmentRelatable, VisitRelatable, ReminderRelatable, DocumentRelatable, PersonRelatable,
        MediaFileRelatable, NoteRelatable, ParticipantRelatable, StoryboardRelatable, SelectableCase,
        ImageRelatable, Uploadable {

    public static final String COLUMN_NAME_SOR_ID = "sorID";
    static final String COLUMN_NAME_SHOW_IN_LIST = "showInList";
    static final String COLUMN_NAME_DOWNLOADED = "downloaded";
    static final String COLUMN_NAME_DOWNLOAD_DATE = "downloadDate";

    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField(columnName = COLUMN_NAME_SOR_ID)
    private String sorID;
    @DatabaseField
    private String reference;
    @DatabaseField(columnName = CaseTable.COLUMN_CASE_TYPE)
    private String caseType;
    @DatabaseField(columnName = CaseTable.COLUMN_LOCALISED_CASE_TYPE)
    private String localisedCaseType;
    @DatabaseField(columnName = CaseTable.COLUMN_EXTERNAL_FORM_DATA)
    private String externalFormData;
    @DatabaseField(columnName = CaseTable.COLUMN_TAGS, dataType = DataType.SERIALIZABLE)
    private String[] tags;
    @DatabaseField
    private String customData;
    @DatabaseField
    private String username;
    @DatabaseField
    private String dateAssigned;
    @DatabaseField
    private String expectationsText;
    @DatabaseField
    private Date lastVisitDateTime;
    @DatabaseField
    private Date nextVisitStartDateTime;
    @DatabaseField
    private Date nextVisitEndDateTime;
    @DatabaseField
    private String address;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private boolean detailsLoaded;
    @DatabaseField
    private boolean readOnly;
    @DatabaseField(columnName = COLUMN_NAME_SHOW_IN_LIST)
    private boolean showInList;
    @DatabaseField(columnName = COLUMN_NAME_DOWNLOADED)
    private boolean downloaded;
    @DatabaseField(columnName = COLUMN_NAME_DOWNLOAD_DATE)
    private Date downloadDate;
    @DatabaseField
    private String fullPhotoFileName;
    @DatabaseField
    private String thumbnailPhotoFileName;
    /**
     * Size of the photo being uploaded; not stored.
     */
    private long uploadSize;

    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    @Override
    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getLocalisedCaseType() {
        return localisedCaseType;
    }

    public void setLocalisedCaseType(String localisedCaseType) {
        this.localisedCaseType = localisedCaseType;
    }

    public void setExternalFormData(String externalFormData) {
        this.externalFormData = externalFormData;
    }

    @Override
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDateAssigned() {
        return dateAssigned;
    }

    public void setDateAssigned(String dateAssigned) {
        this.dateAssigned = dateAssigned;
    }

    @Override
    public String getExpectationsText() {
        return expectationsText;
    }

    @Override
    public void setExpectationsText(String expectationsText) {
        this.expectationsText = expectationsText;
    }

    public Date getLastVisitDateTime() {
        return lastVisitDateTime;
    }

    public void setLastVisitDateTime(Date lastVisitDateTime) {
        this.lastVisitDateTime = lastVisitDateTime;
    }

    @Override
    public Date getNextVisitStartDateTime() {
        return nextVisitStartDateTime;
    }

    public void setNextVisitStartDateTime(Date nextVisitStartDateTime) {
        this.nextVisitStartDateTime = nextVisitStartDateTime;
    }

    @Override
    public Date getNextVisitEndDateTime() {
        return nextVisitEndDateTime;
    }

    public void setNextVisitEndDateTime(Date nextVisitEndDateTime) {
        this.nextVisitEndDateTime = nextVisitEndDateTime;
    }

    @Override
    public DMLocation getLocation() {
        return new DMLocation(address, latitude, longitude);
    }

    public void setLocation(JSONLocation location) {
        DMLocation dmLocation = location.toDMLocation();
        this.address = dmLocation.getAddress();
        this.latitude = dmLocation.getLatitude();
        this.longitude = dmLocation.getLongitude();
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public boolean getCaseDetailsLoaded() {
        return detailsLoaded;
    }

    public void setCaseDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean getShowInList() {
        return showInList;
    }

    public void setShowInList(boolean showInList) {
        this.showInList = showInList;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Date getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getFullPhotoFileName() {
        return fullPhotoFileName;
    }

    public void setFullPhotoFileName(String fullPhotoFileName) {
        this.fullPhotoFileName = fullPhotoFileName;
    }

    public String getThumbnailPhotoFileName() {
        return thumbnailPhotoFileName;
    }

    public void setThumbnailPhotoFileName(String thumbnailPhotoFileName) {
        this.thumbnailPhotoFileName = thumbnailPhotoFileName;
    }

    // ClientRelatable

    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public String getIDFieldName() {
        return COLUMN_NAME_SOR_ID;
    }

    @Override
    public List<ClientLink> listClientLinks() throws SQLException {
        return ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this);
    }

    @Override
    public List<Client> getClients() throws SQLException {
        List<Client> clients = new ArrayList<>();
        for (ClientLink clientLink : listClientLinks()) {
            clients.add(clientLink.getClient());
        }
        return clients;
    }

    @Override
    public void update() throws SQLException {
        CaseDao.getInstance().update(this);
    }

    @Override
    public void refresh() throws SQLException {
        CaseDao.getInstance().refresh(this);
    }

    @Override
    public String getAddPersonScreenID() {
        return "add_person";
    }

    @Override
    public boolean allowClientSearch() {
        return true;
    }

    @Override
    public boolean forceRegisterClientEnabled() {
        return false;
    }

    @Override
    public boolean showClientDetailsPhoto() {
        return true;
    }

    @Override
    public boolean showLimitedDetailsTabs() {
        return false;
    }

    @Override
    public String getViewScreenID() {
        return "view_client_details";
    }

    @Override
    public String getEditScreenID() {
        return "edit_client";
    }

    @Override
    public ParticipantRelatable getParticipantRelatable() {
        return this;
    }

    /**
     * The case's own photo.
     */
    @Override
    public ImageRelatable getImageRelatable() {
        return this;
    }

    @Override
    public PersonRelatable getPersonRelatable() {
        return this;
    }

    // DynamicDataRelatable

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.CASE;
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return this;
    }

    @Override
    public List<DynamicData> getDynamicData() {
        return Transaction.get(new Transaction.Getter<List<DynamicData>>() {
            @Override
            public List<DynamicData> get() throws Exception {
                return DynamicDataDAO.getInstance().listByRelatable(Case.this);
            }
        });
    }

    @Override
    public boolean isCustomDataLoaded() {
        return detailsLoaded;
    }

    // DynamicScreenItemRelatable

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public String getDynamicScreenReference() {
        return sorID;
    }

    // FormRelatable and AssessmentRelatable

    @Override
    public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
        return FormRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public List<CaseFormInstance> getCaseForms() throws SQLException {
        return CaseFormInstanceDao.getInstance().listByFormRelatable(this);
    }

    @Override
    public boolean canCompleteForm() {
        return !readOnly;
    }

    @Override
    public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
        return AssessmentRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public List<AssessmentInstance> getAssessmentInstances() throws SQLException {
        return AssessmentInstanceDao.getInstance().listByAssessmentRelatable(this);
    }

    @Override
    public boolean canCompleteAssessment() {
        return !readOnly;
    }

    /**
     * The case's external form data; empty when there is none or it cannot be read.
     */
    @Override
    public JSONObject getExternalFormData() {
        if (externalFormData == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(externalFormData);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public Map<String, String> getFormPlaceHolders() {
        Map<String, String> placeHolders = new HashMap<>();
        placeHolders.put("reference", reference);
        placeHolders.put("caseType", localisedCaseType);
        return placeHolders;
    }

    @Override
    public Map<String, String> getFormProperties() {
        Map<String, String> properties = new HashMap<>();
        properties.put("caseID", sorID);
        properties.put("caseType", caseType);
        return properties;
    }

    @Override
    public boolean allowSharingToAllEmails() {
        return true;
    }

    // VisitRelatable, ReminderRelatable, DocumentRelatable, PersonRelatable, MediaFileRelatable,
    // NoteRelatable, ParticipantRelatable, StoryboardRelatable

    @Override
    public VisitRelatable.RELATABLE_TYPE getVisitRelatableType() {
        return VisitRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public ReminderRelatable.RELATABLE_TYPE getReminderRelatableType() {
        return ReminderRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public DocumentRelatable.RELATABLE_TYPE getDocumentRelatableType() {
        return DocumentRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public PersonRelatable.RelatableType getPersonRelatableType() {
        return PersonRelatable.RelatableType.CASE;
    }

    @Override
    public MediaFileRelatable.RELATABLE_TYPE getMediaFileRelatableType() {
        return MediaFileRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public NoteRelatable.RELATABLE_TYPE getNoteRelatableType() {
        return NoteRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public ParticipantRelatable.RELATABLE_TYPE getParticipantRelatableType() {
        return ParticipantRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public List<Participant> listParticipants() throws SQLException {
        return ParticipantDAO.getInstance().listByRelatable(this);
    }

    @Override
    public StoryboardRelatable.RELATABLE_TYPE getStoryboardRelatableType() {
        return StoryboardRelatable.RELATABLE_TYPE.CASE;
    }

    // SelectableCase

    @Override
    public String getSelectableCaseType() {
        return "case";
    }

    // ImageRelatable

    /**
     * The camera request code of the case photo, which the case search results handle.
     */
    private static final int CASE_PHOTO_REQUEST_CODE = 1;

    @Override
    public ImageRelatable.RELATABLE_TYPE getImageRelatableType() {
        return ImageRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public String getKey() {
        return getImageRelatableType().toString() + "_" + internalID;
    }

    @Override
    public String getServerResponseKeyImage() {
        return "photo";
    }

    @Override
    public String getServerResponseKeyThumbnail() {
        return "thumbnail";
    }

    @Override
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail,
                                     ServerResponse serverResponse) {
        // The server has one photo request for a case; the thumbnail comes with the photo.
        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        serverRequestUtil.readCasePhoto(new JSONReadCasePhotoRequest(sorID));
    }

    @Override
    public void saveImageToDisk(BaseFileCacheUtil cacheUtil, Bitmap image, boolean thumbnail) {
        if (thumbnail) {
            cacheUtil.saveImage(this, image, BaseImageUtil.getImageThumbnail(image));
        } else {
            cacheUtil.saveImage(this, null, image);
        }
    }

    @Override
    public void uploadImage(UploadHandlerGroup handlerGroup) {
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        CaseImageUploadHandler.createUploadRequest(this, handlerGroup, sharedPreferences);
    }

    @Override
    public long getUploadSize() {
        return uploadSize;
    }

    @Override
    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    @Override
    public int getCameraRequestCode() {
        return CASE_PHOTO_REQUEST_CODE;
    }

    @Override
    public boolean isAllowRename() {
        return false;
    }

    @Override
    public String getDialogHeading(Context context) {
        return context.getString(R.string.case_photo_header);
    }

    @Override
    public String getSaveButtonText(Context context) {
        return context.getString(R.string.save_case_photo);
    }

    @Override
    public String getOfflineText(Context context) {
        return context.getString(R.string.case_photo_offline);
    }

    @Override
    public String getImageType(Context context) {
        return context.getString(R.string.case_photo_header);
    }
}
