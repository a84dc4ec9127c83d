/*
 * Maps one row of the emergencyCase table through ORMLite and lets the shared client, note,
 * assessment, form, document and media-file code treat it as a parent record. Each relatable-type
 * getter returns EMERGENCY_CASE, and that value is how the shared code tells this parent apart
 * from others. update and refresh both go through the EmergencyCaseDao singleton, so
 * EmergencyCaseDao.init must have run before either is called. Form placeholders and properties
 * are built from the reference and SOR ID inherited from BaseCaseRecord.
 */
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

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * An emergency case created on the device. Like a case, it holds clients, notes, assessments,
 * forms, documents and attachments.
 */
@DatabaseTable(tableName = "emergencyCase")
public class EmergencyCase extends BaseCaseRecord implements Uploadable, ClientRelatable, NoteRelatable, AssessmentRelatable, FormRelatable,
        DocumentRelatable, MediaFileRelatable {

    @DatabaseField
    private String caseReference;

    @DatabaseField
    private String caseSORID;

    /**
     * Kept as text rather than a date type, so sorting on this column in SQL compares strings and
     * any parsing is left to whoever reads it.
     */
    @DatabaseField
    private String createdDateTime;

    @DatabaseField
    private String status;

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

    // ClientRelatable

    @Override
    public ClientRelatable.RELATABLE_TYPE getClientRelatableType() {
        return ClientRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
    }

    @Override
    public void update() throws SQLException {
        // Writes every mapped field of this object back to its row; getInstance returns null
        // before EmergencyCaseDao.init, so calling this earlier throws a NullPointerException.
        EmergencyCaseDao.getInstance().update(this);
    }

    @Override
    public void refresh() throws SQLException {
        // Reloads the fields from the stored row, so any unsaved changes made to this object in
        // memory are overwritten.
        EmergencyCaseDao.getInstance().refresh(this);
    }

    /**
     * Emergency cases have no participants.
     */
    @Override
    public ParticipantRelatable getParticipantRelatable() {
        // Returning null rather than an empty object means code that follows this link must check
        // for null first.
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
        // An empty array, not null, so callers can loop over the tags without a null check.
        return new String[0];
    }

    @Override
    public Map<String, String> getFormPlaceHolders() {
        // A new map is built on each call, so a caller that changes it does not affect later
        // calls; HashMap allows a null value, so a missing reference still gives a one-entry map.
        Map<String, String> placeHolders = new HashMap<>();
        placeHolders.put("reference", getReference());
        return placeHolders;
    }

    @Override
    public Map<String, String> getFormProperties() {
        Map<String, String> properties = new HashMap<>();
        // The key names the kind of parent for the form, and the value is the SOR ID inherited
        // from the base class; a null SOR ID is stored as a null value.
        properties.put("emergencyCaseID", getSORID());
        return properties;
    }

    @Override
    public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
        return FormRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
    }

    @Override
    public boolean canCompleteForm() {
        // Always true; the status field is not consulted here or in canCompleteAssessment.
        return true;
    }

    @Override
    public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
        return AssessmentRelatable.RELATABLE_TYPE.EMERGENCY_CASE;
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
