/*
 * ORMLite row for the person who reported an intake, holding contact details, a report time and a
 * foreign link to its Intake. The name getter needs a Context because an empty name is shown as a
 * localised anonymous label.
 */
package com.lanbedex.dm.framework.db;

import android.content.Context;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class Reporter {

    @DatabaseField(generatedId = true)
    private long id;

    public long getInternalID() {
        return id;
    }

    @DatabaseField
    private String reporterName;

    @DatabaseField
    private String reporterType;

    /**
     * Explicitly allowed to be null, as is reporterEmail.
     */
    @DatabaseField(canBeNull = true)
    private String reporterTelephone;

    @DatabaseField(canBeNull = true)
    private String reporterEmail;

    /**
     * Column name ORMLite gives the intake field below, for use in queries.
     */
    public static final String COLUMN_NAME_INTAKE_ID = "intake_id";

    /**
     * Stored as the intake's id; this class only has a setter for it, so the link is written here
     * but not read back through this class.
     */
    @DatabaseField(foreign = true)
    private Intake intake;

    @DatabaseField
    private Date reportDateTime;

    public String getReporterName(final Context context) {
        // Null and empty names both give the anonymous string; the stored value is left unchanged.
        return StringUtil.isNullOrEmpty(reporterName) ? context.getString(R.string.reporter__name_anonymous) : reporterName;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public String getReporterType() {
        return reporterType;
    }

    public void setReporterType(String reporterType) {
        this.reporterType = reporterType;
    }

    public String getReporterTelephone() {
        return reporterTelephone;
    }

    public void setReporterTelephone(String reporterTelephone) {
        this.reporterTelephone = reporterTelephone;
    }

    public String getReporterEmail() {
        return reporterEmail;
    }

    public void setReporterEmail(String reporterEmail) {
        this.reporterEmail = reporterEmail;
    }

    public void setIntake(Intake intake) {
        this.intake = intake;
    }

    public Date getReportDateTime() {
        return reportDateTime;
    }

    public void setReportDateTime(Date reportDateTime) {
        this.reportDateTime = reportDateTime;
    }

}
