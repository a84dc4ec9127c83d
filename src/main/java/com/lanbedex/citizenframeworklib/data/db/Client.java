/*
 * Maps one client to an ORMLite table: the NOT NULL clientID, name parts, date of birth, a caseID,
 * related people, custom data, tags, a photo flag, list text, a groupID and a display order. The
 * database generates internalID on create. relatedPeople, customData and tags are string arrays
 * that are each stored whole as serialized blobs, not as separate rows.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A client (person) of the user's cases.
 */
@DatabaseTable
public class Client {

    /**
     * This key is an int, where the other tables here use long. It is generated on create and has
     * no setter.
     */
    @DatabaseField(generatedId = true)
    private int internalID;

    @DatabaseField(canBeNull = false)
    private String clientID;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String middleName;

    @DatabaseField
    private String lastName;

    @DatabaseField
    private String dateOfBirth;

    /**
     * A single caseID column: this row links the client to at most one case.
     */
    @DatabaseField
    private String caseID;

    /**
     * DataType.SERIALIZABLE writes the whole array as one Java-serialized value, so the database
     * cannot query or filter on a single element.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] relatedPeople;

    /**
     * This is an array here, while customData is a single string in the other tables.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;

    /**
     * A Boolean object, not a primitive, so null stays distinct from false when the row is saved
     * and read back.
     */
    @DatabaseField
    private Boolean canUpdatePhoto;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] tags;

    @DatabaseField
    private String listCustomBodyText;

    @DatabaseField
    private String groupID;

    /**
     * A primitive int, so an unset display order is stored as 0.
     */
    @DatabaseField
    private int displayOrder;

    public int getInternalID() {
        return internalID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public String[] getRelatedPeople() {
        return relatedPeople;
    }

    public void setRelatedPeople(String[] relatedPeople) {
        this.relatedPeople = relatedPeople;
    }

    public String[] getCustomData() {
        return customData;
    }

    public void setCustomData(String[] customData) {
        this.customData = customData;
    }

    public Boolean getCanUpdatePhoto() {
        return canUpdatePhoto;
    }

    public void setCanUpdatePhoto(Boolean canUpdatePhoto) {
        this.canUpdatePhoto = canUpdatePhoto;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getListCustomBodyText() {
        return listCustomBodyText;
    }

    public void setListCustomBodyText(String listCustomBodyText) {
        this.listCustomBodyText = listCustomBodyText;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
