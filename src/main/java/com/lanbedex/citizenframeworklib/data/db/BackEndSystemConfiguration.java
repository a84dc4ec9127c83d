package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.db.FormType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How the user connects an account of a back-end system: its name and the form that collects the
 * details.
 */
@DatabaseTable
public class BackEndSystemConfiguration {

    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField(canBeNull = false)
    private String reference;
    @DatabaseField
    private String name;
    /**
     * Only its ID is kept here: FormType is a table of the user's database (CitizenUserDatabasehelper), not of this
     * one (SelfServiceDatabaseHelper); BackEndSystemConfigurationDao.read reads it from there.
     */
    @DatabaseField(foreign = true)
    private FormType formType;

    public long getInternalID() {
        return internalID;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }
}
