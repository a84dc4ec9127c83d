/*
 * ORMLite entity for one investigation row, extending BaseAssignedCase with whether and when it
 * was downloaded. It acts as the parent for clients, forms, assessments, visits, reminders and
 * persons, and each relatable-type getter returns INVESTIGATION so the shared code can tell it
 * from other parents. update and refresh go through the InvestigationDao singleton, so that DAO's
 * init must have run first. Form properties come from an inherited helper, called with the key
 * name investigationID.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.lanbedex.dm.framework.db.relatables.ClientRelatable;
import com.lanbedex.dm.framework.db.relatables.FormRelatable;
import com.lanbedex.dm.framework.db.relatables.ImageRelatable;
import com.lanbedex.dm.framework.db.relatables.ParticipantRelatable;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.selectablecases.SelectableCase;
import com.lanbedex.dm.framework.upload.Uploadable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

/**
 * An investigation (of a report) of the case worker: its clients, forms, assessments, visits and
 * reminders point at it. Investigations can be downloaded to work on them offline.
 */
@DatabaseTable(tableName = "investigation")
public class Investigation extends BaseAssignedCase implements ClientRelatable, FormRelatable, AssessmentRelatable, VisitRelatable,
        ReminderRelatable, PersonRelatable, SelectableCase, Uploadable {

    /**
     * Column names differ from the Java field names and are kept as package constants, so queries
     * can filter on them without repeating the strings.
     */
    static final String COLUMN_NAME_DOWNLOADED = "isDownloaded";
    static final String COLUMN_NAME_DOWNLOAD_DATE = "dateDownloaded";

    @DatabaseField(columnName = COLUMN_NAME_DOWNLOADED)
    private boolean downloaded;
    /**
     * Stored through ORMLite's default Date mapping; it stays null until a download date is set.
     */
    @DatabaseField(columnName = COLUMN_NAME_DOWNLOAD_DATE)
    private Date downloadDate;

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * The getter and setter names do not match (getDateDownloaded and setDownloadDate), but both
     * work on the same downloadDate field.
     */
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
    public void update() throws SQLException {
        // A NullPointerException is thrown if InvestigationDao.init has not run, because
        // getInstance then returns null.
        InvestigationDao.getInstance().update(this);
    }

    @Override
    public void refresh() throws SQLException {
        // Overwrites any in-memory changes with the values of the stored row.
        InvestigationDao.getInstance().refresh(this);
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
        // Returns null, so code that follows this link must check for null first.
        return null;
    }

    // FormRelatable and AssessmentRelatable

    @Override
    public FormRelatable.RELATABLE_TYPE getFormRelatableType() {
        return FormRelatable.RELATABLE_TYPE.INVESTIGATION;
    }

    @Override
    public AssessmentRelatable.RELATABLE_TYPE getAssessmentRelatableType() {
        return AssessmentRelatable.RELATABLE_TYPE.INVESTIGATION;
    }

    @Override
    public Map<String, String> getFormProperties() {
        // Passes investigationID as the key name; the value paired with it and the rest of the map
        // are decided by the base-class helper.
        return getFormProperties("investigationID");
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
        // A fixed text that is the same for every investigation, whatever its state.
        return "investigation";
    }
}
