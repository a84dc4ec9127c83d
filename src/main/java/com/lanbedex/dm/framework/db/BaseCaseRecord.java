/*
 * Holds a record's identity columns, reference, expectations text and raw external form JSON. It
 * answers the client, form and assessment relations by passing this record to the matching DAO
 * singleton. Each of those lookups calls getInstance() on every call and runs a fresh read, so
 * those DAOs must be set up first, and the results are never cached here. The fixed
 * ClientRelatable answers, such as the screen IDs and the search and photo switches, are plain
 * constants that subclasses may override.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns and the client, form and assessment links that cases, investigations and emergency
 * cases share. OrmLite reads these fields into each subclass's own table.
 */
public abstract class BaseCaseRecord implements ClientRelatable, FormRelatable, AssessmentRelatable, Uploadable {

    /**
     * getIDFieldName returns this same column name, so link lookups by this record use the sorID
     * column.
     */
    public static final String COLUMN_NAME_SOR_ID = "sorID";

    @DatabaseField(generatedId = true)
    private long internalID;
    @DatabaseField(columnName = COLUMN_NAME_SOR_ID)
    private String sorID;
    @DatabaseField
    private String reference;
    /**
     * This stays as raw JSON text and is parsed again on every getExternalFormData call.
     */
    @DatabaseField(columnName = "externalFormData")
    private String externalFormData;
    @DatabaseField
    private boolean detailsLoaded;
    @DatabaseField
    private String expectationsText;

    @Override
    public long getInternalID() {
        return internalID;
    }

    @Override
    public String getSORID() {
        return sorID;
    }

    @Override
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

    public void setExternalFormData(String externalFormData) {
        this.externalFormData = externalFormData;
    }

    /**
     * The external form data; empty when there is none or it cannot be read.
     */
    @Override
    public JSONObject getExternalFormData() {
        // Null text and text that is not valid JSON both give an empty object, so callers never
        // get null or a JSONException. For example, a stored "{bad" returns {}.
        if (externalFormData == null) {
            return new JSONObject();
        }
        try {
            // Each call parses a new object, so changes to the result never reach the stored
            // string.
            return new JSONObject(externalFormData);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public boolean isDetailsLoaded() {
        return detailsLoaded;
    }

    public void setDetailsLoaded(boolean detailsLoaded) {
        this.detailsLoaded = detailsLoaded;
    }

    @Override
    public String getExpectationsText() {
        return expectationsText;
    }

    @Override
    public void setExpectationsText(String expectationsText) {
        this.expectationsText = expectationsText;
    }

    // ClientRelatable

    @Override
    public String getIDFieldName() {
        return COLUMN_NAME_SOR_ID;
    }

    @Override
    public List<ClientLink> listClientLinks() throws SQLException {
        // This runs a new read on every call, so each getClients call reads the links again.
        return ClientLinkDao.getInstance().readAllClientLinksByClientRelatable(this);
    }

    @Override
    public List<Client> getClients() throws SQLException {
        // The result keeps the link order and duplicates, so a client linked twice appears twice.
        List<Client> clients = new ArrayList<>();
        for (ClientLink clientLink : listClientLinks()) {
            clients.add(clientLink.getClient());
        }
        return clients;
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

    // FormRelatable and AssessmentRelatable

    @Override
    public ClientRelatable getClientRelatable() {
        // Forms and assessments find their clients through this same record.
        return this;
    }

    @Override
    public List<CaseFormInstance> getCaseForms() throws SQLException {
        // This reads fresh through the form DAO singleton on each call; nothing is cached on the
        // record.
        return CaseFormInstanceDao.getInstance().listByFormRelatable(this);
    }

    @Override
    public List<AssessmentInstance> getAssessmentInstances() throws SQLException {
        // This reads fresh through the assessment DAO singleton on each call; nothing is cached on
        // the record.
        return AssessmentInstanceDao.getInstance().listByAssessmentRelatable(this);
    }

    @Override
    public boolean allowSharingToAllEmails() {
        return true;
    }
}
