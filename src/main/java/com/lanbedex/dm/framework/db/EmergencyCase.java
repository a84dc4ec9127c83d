package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lanbedex.dm.framework.data.XFormRelatable;
import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.DocumentRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.MediaFileRelatable;
import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;

import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An emergency case created on the device. Like a case, it holds clients, notes, assessments,
 * forms, documents and attachments.
 */
@DatabaseTable(tableName = "emergencyCase")
public class EmergencyCase implements Uploadable, ClientRelatable, NoteRelatable, AssessmentRelatable, FormRelatable,
        DocumentRelatable, MediaFileRelatable {

    static final String COLUMN_NAME_SOR_ID = "sorID";

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(columnName = COLUMN_NAME_SOR_ID)
    private String sorID;

    @DatabaseField
    private String reference;

    @DatabaseField
    private String caseReference;

    @DatabaseField
    private String caseSORID;

    @DatabaseField
    private String createdDateTime;

    @DatabaseField
    private String status;

    @DatabaseField
    private String externalFormData;

    @DatabaseField
    private boolean detailsLoaded;

    @DatabaseField
    private String expectationsText;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCaseReference() {
        return caseReference;
    }

    public void setCaseReference(String caseReference) {
        this.caseReference = caseReference;
    }

    public String getCaseSORID() {
        return caseSORID;
    }

    public void setCaseSORID(String caseSORID) {
        this.caseSORID = caseSORID;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The emergency case's external form data; empty when there is none or it cannot be read.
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

    public void setExternalFormData(String externalFormData) {
        this.externalFormData = externalFormData;
    }

    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    // ClientRelatable

    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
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
        EmergencyCaseDao.getInstance().update(this);
    }

    @Override
    public void refresh() throws SQLException {
        EmergencyCaseDao.getInstance().refresh(this);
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
    public String getExpectationsText() {
        return expectationsText;
    }

    @Override
    public void setExpectationsText(String expectationsText) {
        this.expectationsText = expectationsText;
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
     * Emergency cases have no participants.
     */
    @Override
    public ParticipantRelatable getParticipantRelatable() {
        return null;
    }

    /**
     * Emergency cases have no photo.
     */
    @Override
    public ImageRelatable getImageRelatable() {
        return null;
    }

    /**
     * Persons of a person search are added to cases and investigations, not to emergency cases.
     */
    @Override
    public PersonRelatable getPersonRelatable() {
        return null;
    }

    // XFormRelatable (forms and assessments)

    @Override
    public String[] getTags() {
        return new String[0];
    }

    @Override
    public ClientRelatable getClientRelatable() {
        return this;
    }

    @Override
    public Map<String, String> getFormPlaceHolders() {
        Map<String, String> placeHolders = new HashMap<>();
        placeHolders.put("reference", reference);
        return placeHolders;
    }

    @Override
    public Map<String, String> getFormProperties() {
        Map<String, String> properties = new HashMap<>();
        properties.put("emergencyCaseID", sorID);
        return properties;
    }

    @Override
    public boolean allowSharingToAllEmails() {
        return true;
    }

    @Override
    public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
        return FormRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
    }

    @Override
    public List<CaseFormInstance> getCaseForms() throws SQLException {
        return CaseFormInstanceDao.getInstance().listByFormRelatable(this);
    }

    @Override
    public boolean canCompleteForm() {
        return true;
    }

    @Override
    public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
        return AssessmentRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
    }

    @Override
    public List<AssessmentInstance> getAssessmentInstances() throws SQLException {
        return AssessmentInstanceDao.getInstance().listByAssessmentRelatable(this);
    }

    @Override
    public boolean canCompleteAssessment() {
        return true;
    }

    // NoteRelatable, DocumentRelatable, MediaFileRelatable

    @Override
    public NoteRelatable.RELATABLE_TYPE getNoteRelatableType() {
        return NoteRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
    }

    @Override
    public DocumentRelatable.RELATABLE_TYPE getDocumentRelatableType() {
        return DocumentRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
    }

    @Override
    public MediaFileRelatable.RELATABLE_TYPE getMediaFileRelatableType() {
        return MediaFileRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
    }
}
