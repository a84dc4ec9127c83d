package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * A form (XForm) type, such as a case form or a payment script, and its latest version.
 */
@DatabaseTable(tableName = "FormType")
public class FormType {

    static final String COLUMN_NAME_NAME = "name";

    @DatabaseField(generatedId = true)
    private long internalFormTypeID;

    @DatabaseField(columnName = COLUMN_NAME_NAME, canBeNull = false)
    private String name;

    @DatabaseField
    private String localeName;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FormTypeVersion latestFormTypeVersion;

    @DatabaseField
    private boolean emailPDFEnabled;

    public long getInternalFormTypeID() {
        return internalFormTypeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocaleName() {
        return localeName;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    /**
     * Read again on each call: a form type read through a version (as a form instance's version's
     * type) is past ORMLite's auto-refresh depth and holds its latest version by ID only, which the
     * object cache then hands on.
     */
    public FormTypeVersion getLatestFormTypeVersion() throws SQLException {
        if (latestFormTypeVersion != null) {
            FormTypeVersionDao.getInstance().refresh(latestFormTypeVersion);
        }
        return latestFormTypeVersion;
    }

    public void setLatestVersion(FormTypeVersion latestFormTypeVersion) {
        this.latestFormTypeVersion = latestFormTypeVersion;
    }

    public boolean isEmailPDFEnabled() {
        return emailPDFEnabled;
    }

    public void setEmailPDFEnabled(boolean emailPDFEnabled) {
        this.emailPDFEnabled = emailPDFEnabled;
    }
}
