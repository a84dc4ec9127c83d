/*
 * ORMLite entity for one stored version of a form type, pointing back to its FormType and holding
 * the definition's file path, the version number and feature flags. FormTypeVersionDao filters on
 * the formType_id and formTypeVersionNumber columns through the constants declared here. inMemory
 * carries no DatabaseField annotation, so it is not stored and reads back as false for any object
 * loaded from the database.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One version of a form type: where its form definition is kept on the device.
 */
@DatabaseTable(tableName = "FormTypeVersion")
public class FormTypeVersion {

    /**
     * Must equal the column ORMLite creates for the foreign formType field (the field name plus
     * _id); renaming that field without changing this constant breaks every query that filters by
     * form type.
     */
    static final String COLUMN_NAME_FORM_TYPE = "formType_id";
    /**
     * Also used as the columnName of formTypeVersionNumber below, so the mapping and the queries
     * share one name.
     */
    static final String COLUMN_NAME_VERSION_NUMBER = "formTypeVersionNumber";

    @DatabaseField(generatedId = true)
    private long internalFormTypeVersionID;

    /**
     * foreignAutoRefresh loads the whole FormType whenever a version is read; FormType in turn
     * auto-refreshes its latest version, so the two load each other only up to ORMLite's
     * auto-refresh depth.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private FormType formType;

    @DatabaseField(columnName = COLUMN_NAME_VERSION_NUMBER)
    private int formTypeVersionNumber;

    /**
     * Path of the form definition file.
     */
    @DatabaseField
    private String formTypePath;

    @DatabaseField
    private boolean pdfFormAvailable;

    /**
     * The stored column is triggerSupportModeEnabled, not the Java field name, so raw queries must
     * use the column name.
     */
    @DatabaseField(columnName = "triggerSupportModeEnabled")
    private boolean triggerSupportEnabled;

    @DatabaseField
    private String definitionReference;

    /**
     * Set for versions that are only used in memory and never saved (local forms).
     */
    private boolean inMemory;

    /**
     * Generated by the database on insert; 0 before the row is created.
     */
    public long getInternalFormTypeVersionID() {
        return internalFormTypeVersionID;
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public int getFormTypeVersionNumber() {
        return formTypeVersionNumber;
    }

    public void setFormTypeVersionNumber(int formTypeVersionNumber) {
        this.formTypeVersionNumber = formTypeVersionNumber;
    }

    public String getFormTypePath() {
        return formTypePath;
    }

    public void setFormTypePath(String formTypePath) {
        this.formTypePath = formTypePath;
    }

    public boolean isPdfFormAvailable() {
        return pdfFormAvailable;
    }

    public void setPdfFormAvailable(boolean pdfFormAvailable) {
        this.pdfFormAvailable = pdfFormAvailable;
    }

    public boolean isTriggerSupportEnabled() {
        return triggerSupportEnabled;
    }

    public void setTriggerSupportEnabled(boolean triggerSupportEnabled) {
        this.triggerSupportEnabled = triggerSupportEnabled;
    }

    public String getDefinitionReference() {
        return definitionReference;
    }

    public void setDefinitionReference(String definitionReference) {
        this.definitionReference = definitionReference;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    public void setInMemory(boolean inMemory) {
        this.inMemory = inMemory;
    }
}
