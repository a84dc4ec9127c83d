/*
 * A stored set of values for a provider's person: identity, names, gender, dates, age and
 * providerID, each with a plain getter and setter and nothing derived. Gender is kept twice, as
 * the raw code and as a localised string, and callers set each one separately. Unlike BasePerson,
 * getFullName returns only the stored value and never builds one from first and last name. age has
 * no marker for unknown and defaults to 0, so an unset age cannot be told apart from zero.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.field.DatabaseField;

/**
 * The columns that a licensed adult and another person living at a provider share; OrmLite reads
 * them from this superclass into each table.
 */
public abstract class BaseProviderClient implements ProviderClient {

    /**
     * The database assigns this on insert, so it reads 0 until the row has been created.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    @DatabaseField
    private String sorID;

    @DatabaseField
    private String fullName;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    /**
     * The raw code and the localised text are not kept in step here; setting one leaves the other
     * unchanged.
     */
    @DatabaseField
    private String genderRaw;

    @DatabaseField
    private String genderLocalised;

    @DatabaseField
    private String startDate;

    /**
     * The provider is stored as a plain text column, not as an OrmLite foreign field.
     */
    @DatabaseField
    private String providerID;

    /**
     * The default is 0, not -1 as in BasePerson, so 0 also means the age was never set.
     */
    @DatabaseField
    private int age;

    @DatabaseField
    private String dateOfBirth;

    public long getInternalID() {
        return internalID;
    }

    public String getSORID() {
        return sorID;
    }

    public void setSORID(String sorID) {
        this.sorID = sorID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGenderRaw() {
        return genderRaw;
    }

    public void setGenderRaw(String genderRaw) {
        this.genderRaw = genderRaw;
    }

    public String getGenderLocalised() {
        return genderLocalised;
    }

    public void setGenderLocalised(String genderLocalised) {
        this.genderLocalised = genderLocalised;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }
}
