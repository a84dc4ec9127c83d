package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The data of one filled-in form (the XForm instance XML) and the form type version it was
 * filled in with.
 */
@DatabaseTable(tableName = "FormInstance")
public class FormInstance {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FormTypeVersion formTypeVersion;

    @DatabaseField(dataType = DataType.LONG_STRING)
    private String formData;

    /**
     * Set when the form data was changed on the device and not yet sent to the server.
     */
    @DatabaseField
    private boolean localChanges;

    /**
     * Directory of the files (attachments) of the form data.
     */
    @DatabaseField
    private String formDataDir;

    @DatabaseField
    private String summary;

    /**
     * Set for instances that are only used in memory and never saved (local forms).
     */
    private boolean inMemory;

    public long getInternalID() {
        return internalID;
    }

    public FormTypeVersion getFormTypeVersion() {
        return formTypeVersion;
    }

    public void setFormTypeVersion(FormTypeVersion formTypeVersion) {
        this.formTypeVersion = formTypeVersion;
    }

    public String getFormData() {
        return formData;
    }

    /**
     * Form data as received; it holds no local changes.
     */
    public void setFormData(String formData) {
        setFormData(formData, false);
    }

    /**
     * @param localChanges whether the data was changed on the device
     */
    public void setFormData(String formData, boolean localChanges) {
        this.formData = formData;
        this.localChanges = localChanges;
    }

    public String getFormDataDir() {
        return formDataDir;
    }

    public void setFormDataDir(String formDataDir) {
        this.formDataDir = formDataDir;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    public void setInMemory(boolean inMemory) {
        this.inMemory = inMemory;
    }
}
