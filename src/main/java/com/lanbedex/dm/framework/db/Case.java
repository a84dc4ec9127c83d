/*
 * Maps the case table and answers each relatable interface it implements with that interface's
 * CASE type value. Where a relatable object is asked for, it returns this case itself. Besides the
 * inherited columns, it stores a download flag and date and its own two photo file names.
 * uploadSize lives only in memory. The photo is read from the server with one request by SOR ID
 * and uploaded through CaseImageUploadHandler. The @Inject fields stay null until uploadImage
 * injects this object through the application component, which is the only place this class fills
 * them.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable;
import com.lanbedex.dm.framework.db.relatables.DynamicScreenItemRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ServerPhotoRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.StoryboardRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.db.tables.CaseTable;
import com.lanbedex.dm.framework.selectablecases.SelectableCase;
import com.lanbedex.dm.framework.json.JSONReadCasePhotoRequest;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.networking.ServerResponse;
import com.lanbedex.dm.framework.upload.CaseImageUploadHandler;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A case of the case worker: its clients, forms, assessments, visits, notes, documents and other
 * rows all point at it.
 */
@DatabaseTable(tableName = CaseTable.TABLE_NAME)
public class Case extends BaseAssignedCase implements ClientRelatable, DynamicDataRelatable, DynamicScreenItemRelatable, FormRelatable,
        AssessmentRelatable, VisitRelatable, ReminderRelatable, DocumentRelatable, PersonRelatable,
        MediaFileRelatable, NoteRelatable, ParticipantRelatable, StoryboardRelatable, SelectableCase,
        ServerPhotoRelatable, Uploadable {

    /**
     * These column-name constants are package-private, so other classes in this package can name
     * the download columns.
     */
    static final String COLUMN_NAME_DOWNLOADED = "downloaded";
    static final String COLUMN_NAME_DOWNLOAD_DATE = "downloadDate";

    @DatabaseField(columnName = COLUMN_NAME_DOWNLOADED)
    private boolean downloaded;
    @DatabaseField(columnName = COLUMN_NAME_DOWNLOAD_DATE)
    private Date downloadDate;
    /**
     * The case's photo file names are kept in its own row, separate from any client's photo names
     * on BasePerson.
     */
    @DatabaseField
    private String fullPhotoFileName;
    @DatabaseField
    private String thumbnailPhotoFileName;
    /**
     * Size of the photo being uploaded; not stored.
     */
    private long uploadSize;

    /**
     * OrmLite does not fill these fields. They stay null until the application component injects
     * this object, and uploadImage does that before it uses sharedPreferences.
     */
    @Inject
    BaseFileCacheUtil fileCacheUtil;
    @Inject
    BaseServerRequestUtil serverRequestUtil;
    @Inject
    LanbedexSharedPreferences sharedPreferences;

    /**
     * This gives the same value as isShowInList under a get-prefixed name.
     */
    public boolean getShowInList() {
        return isShowInList();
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
    public void update() throws SQLException {
        // This goes through the case DAO singleton, which must already be set up; refresh below
        // does the same.
        CaseDao.getInstance().update(this);
    }

    @Override
    public void refresh() throws SQLException {
        CaseDao.getInstance().refresh(this);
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

    // DynamicDataRelatable

    @Override
    public DynamicDataRelatable.RelatableType getDynamicDataRelatableType() {
        return DynamicDataRelatable.RelatableType.CASE;
    }

    @Override
    public boolean isCustomDataLoaded() {
        // A case has no separate custom-data flag; custom data counts as loaded exactly when
        // details are loaded. Clearing detailsLoaded therefore also reports custom data as not
        // loaded.
        return isDetailsLoaded();
    }

    // DynamicScreenItemRelatable

    @Override
    public DynamicScreenItemRelatable.RELATABLE_TYPE getDynamicScreenItemRelatableType() {
        return DynamicScreenItemRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public String getDynamicScreenReference() {
        // This uses the server's SOR ID, so dynamic screen items for a case are keyed the same way
        // as for a person.
        return getSORID();
    }

    // FormRelatable and AssessmentRelatable

    @Override
    public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
        return FormRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
        return AssessmentRelatable.RELATABLE_TYPE.CASE;
    }

    @Override
    public Map<String, String> getFormProperties() {
        // For example, SOR ID "C12" and case type "child" give {caseID=C12, caseType=child}.
        return getFormProperties("caseID");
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
        // Participants are read again through the participant DAO on each call.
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
    public void createNetworkRequest(BaseServerRequestUtil serverRequestUtil, Context context, boolean thumbnail,
                                     ServerResponse serverResponse) {
        // The server has one photo request for a case; the thumbnail comes with the photo.
        serverRequestUtil.init(context, serverResponse, null, HTTPExecutionMode.ASYNCHRONOUS);
        // Unlike BasePerson, there is no branch on the thumbnail flag. Both cases send this one
        // request, keyed by getSORID().
        serverRequestUtil.readCasePhoto(new JSONReadCasePhotoRequest(getSORID()));
    }

    @Override
    public void uploadImage(UploadHandlerGroup handlerGroup) {
        // This must come before the next line, because sharedPreferences is null until this call
        // fills this object's @Inject fields.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        CaseImageUploadHandler.createUploadRequest(this, handlerGroup, sharedPreferences);
    }

    @Override
    public long getUploadSize() {
        // This is not a @DatabaseField, so a Case newly loaded from the database reads 0 here
        // until setUploadSize is called.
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
    public String getDialogHeading(Context context) {
        // This uses the same string resource as getImageType, so the dialog heading and the image
        // type text always match.
        return context.getString(R.string.case_photo_header);
    }

    @Override
    public String getSaveButtonText(Context context) {
        return context.getString(R.string.save_case_photo);
    }

    @Override
    public String getOfflineText(Context context) {
        // This gives the case's own offline text, while BasePerson uses the client photo text.
        return context.getString(R.string.case_photo_offline);
    }

    @Override
    public String getImageType(Context context) {
        return context.getString(R.string.case_photo_header);
    }
}
