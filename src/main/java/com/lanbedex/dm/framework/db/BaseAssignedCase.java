/*
 * Adds assignment, visit and location columns to the base record and turns them into the values
 * the relatable interfaces ask for. Location is stored as three separate columns: setLocation
 * splits a converted JSONLocation into them, and getLocation rebuilds a new DMLocation from them.
 * The readOnly flag alone decides both canCompleteForm and canCompleteAssessment, and this class
 * has no setter for it. Form placeholders and form properties are built as new maps on each call
 * from the reference, the raw or localised case type, and the SOR ID.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.PersonRelatable;
import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.json.JSONLocation;
import com.lanbedex.dm.framework.models.DMLocation;
import com.lanbedex.dm.framework.selectablecases.SelectableCase;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The columns that cases and investigations assigned to the case worker share: type, tags,
 * visits, location and the flags of the list. OrmLite reads these fields into each subclass's
 * own table.
 */
public abstract class BaseAssignedCase extends BaseCaseRecord implements VisitRelatable, ReminderRelatable,
        PersonRelatable, SelectableCase {

    /**
     * This is the column name of showInList below. It is package-private, so other classes in this
     * package can name the same column.
     */
    static final String COLUMN_NAME_SHOW_IN_LIST = "showInList";

    @DatabaseField(columnName = "caseType")
    private String caseType;
    @DatabaseField(columnName = "localisedCaseType")
    private String localisedCaseType;
    /**
     * The whole array is stored in one column through Java serialization, so it is always written
     * and read back as a single value. A null array is kept as null.
     */
    @DatabaseField(columnName = "tags", dataType = DataType.SERIALIZABLE)
    private String[] tags;
    @DatabaseField
    private String customData;
    @DatabaseField
    private String username;
    /**
     * This is kept as the text it was given; nothing in this class parses it as a date.
     */
    @DatabaseField
    private String dateAssigned;
    @DatabaseField
    private Date lastVisitDateTime;
    @DatabaseField
    private Date nextVisitStartDateTime;
    @DatabaseField
    private Date nextVisitEndDateTime;
    @DatabaseField
    private String address;
    /**
     * These are boxed Double values, so a missing coordinate can stay null instead of becoming
     * 0.0, which is a real position.
     */
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private boolean readOnly;
    @DatabaseField(columnName = COLUMN_NAME_SHOW_IN_LIST)
    private boolean showInList;

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getLocalisedCaseType() {
        return localisedCaseType;
    }

    public void setLocalisedCaseType(String localisedCaseType) {
        this.localisedCaseType = localisedCaseType;
    }

    @Override
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDateAssigned() {
        return dateAssigned;
    }

    public void setDateAssigned(String dateAssigned) {
        this.dateAssigned = dateAssigned;
    }

    public Date getLastVisitDateTime() {
        return lastVisitDateTime;
    }

    public void setLastVisitDateTime(Date lastVisitDateTime) {
        this.lastVisitDateTime = lastVisitDateTime;
    }

    @Override
    public Date getNextVisitStartDateTime() {
        return nextVisitStartDateTime;
    }

    public void setNextVisitStartDateTime(Date nextVisitStartDateTime) {
        this.nextVisitStartDateTime = nextVisitStartDateTime;
    }

    @Override
    public Date getNextVisitEndDateTime() {
        return nextVisitEndDateTime;
    }

    public void setNextVisitEndDateTime(Date nextVisitEndDateTime) {
        this.nextVisitEndDateTime = nextVisitEndDateTime;
    }

    @Override
    public DMLocation getLocation() {
        // A new DMLocation is built on every call from immutable values, so changing the returned
        // object never changes this row.
        return new DMLocation(address, latitude, longitude);
    }

    public void setLocation(JSONLocation location) {
        // location must not be null. It is converted to a DMLocation first, and all three columns
        // are then replaced together from that result.
        DMLocation dmLocation = location.toDMLocation();
        this.address = dmLocation.getAddress();
        this.latitude = dmLocation.getLatitude();
        this.longitude = dmLocation.getLongitude();
    }

    /**
     * This is another name for the base record's detailsLoaded flag; it stores nothing of its own.
     */
    public boolean getCaseDetailsLoaded() {
        return isDetailsLoaded();
    }

    public void setCaseDetailsLoaded(boolean detailsLoaded) {
        setDetailsLoaded(detailsLoaded);
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setShowInList(boolean showInList) {
        this.showInList = showInList;
    }

    public boolean isShowInList() {
        return showInList;
    }

    @Override
    public PersonRelatable getPersonRelatable() {
        return this;
    }

    @Override
    public boolean canCompleteForm() {
        // Forms and assessments both depend only on readOnly, so a read-only row allows neither.
        return !readOnly;
    }

    @Override
    public boolean canCompleteAssessment() {
        return !readOnly;
    }

    @Override
    public Map<String, String> getFormPlaceHolders() {
        // A new map with two keys is built on each call. A null reference or null localised type
        // goes in as a null value, which HashMap accepts.
        Map<String, String> placeHolders = new HashMap<>();
        placeHolders.put("reference", getReference());
        placeHolders.put("caseType", localisedCaseType);
        return placeHolders;
    }

    /**
     * The form properties: the row's ID under its own key, and the case type.
     */
    protected Map<String, String> getFormProperties(String idKey) {
        // idKey lets each subclass name the ID entry; for example, Case passes "caseID". This map
        // uses the raw caseType, while getFormPlaceHolders uses the localised one.
        Map<String, String> properties = new HashMap<>();
        properties.put(idKey, getSORID());
        properties.put("caseType", caseType);
        return properties;
    }
}
