package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.selectablecases.SelectableCase;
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

/**
 * An investigation (of a report) of the case worker: its clients, forms, assessments, visits and
 * reminders point at it. Investigations can be downloaded to work on them offline.
 */
@DatabaseTable(tableName = "investigation")
public class Investigation implements ClientRelatable, FormRelatable, AssessmentRelatable, VisitRelatable,
        ReminderRelatable, PersonRelatable, SelectableCase, Uploadable {

    public static final String COLUMN_NAME_SOR_ID = "sorID";
    static final String COLUMN_NAME_SHOW_IN_LIST = "showInList";
    static final String COLUMN_NAME_DOWNLOADED = "isDownloaded";
    static final String COLUMN_NAME_DOWNLOAD_DATE = "dateDownloaded";

    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField(columnName = COLUMN_NAME_SOR_ID)
    private String sorID;
    @DatabaseField
    private String reference;
    @DatabaseField(columnName = "caseType")
    private String caseType;
    @DatabaseField(columnName = "localisedCaseType")
    private String localisedCaseType;
    @DatabaseField(columnName = "externalFormData")
    private String externalFormData;
    @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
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

    public void setCaseDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isShowInList() {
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

    public Date getDateDownloaded() {
        return downloadDate;
    }

    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    // ClientRelatable

    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.INVESTIGATION;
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
        InvestigationDao.getInstance().update(this);
    }

    @Override
    public void refresh() throws SQLException {
        InvestigationDao.getInstance().refresh(this);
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

    /**
     * Investigations have no participants.
     */
    @Override
    public ParticipantRelatable getParticipantRelatable() {
        return null;
    }

    /**
     * Cases have no photo.
     */
    @Override
    public ImageRelatable getImageRelatable() {
        return null;
    }

    @Override
    public PersonRelatable getPersonRelatable() {
        return this;
    }


    @Override
    public ClientRelatable getClientRelatable() {
        return this;
    }

    // FormRelatable and AssessmentRelatable

    @Override
    public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
        return FormRelatable.RELATABLE_TYPE.INVESTIGATION;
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
        return AssessmentRelatable.RELATABLE_TYPE.INVESTIGATION;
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
        properties.put("investigationID", sorID);
        properties.put("caseType", caseType);
        return properties;
    }

    @Override
    public boolean allowSharingToAllEmails() {
        return true;
    }

    // VisitRelatable, ReminderRelatable, PersonRelatable

    @Override
    public VisitRelatable.RELATABLE_TYPE getVisitRelatableType() {
        return VisitRelatable.RELATABLE_TYPE.INVESTIGATION;
    }

    @Override
    public ReminderRelatable.RELATABLE_TYPE getReminderRelatableType() {
        return ReminderRelatable.RELATABLE_TYPE.INVESTIGATION;
    }

    @Override
    public PersonRelatable.RelatableType getPersonRelatableType() {
        return PersonRelatable.RelatableType.INVESTIGATION;
    }

    // SelectableCase

    @Override
    public String getSelectableCaseType() {
        return "investigation";
    }
}
