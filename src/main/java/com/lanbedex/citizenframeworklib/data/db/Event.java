/*
 * Abstract base of event rows. It declares the ORMLite columns every event table carries, so each
 * concrete table subclass gets its own copy of them. internalID is the generated key, while id is
 * the event's own identifier and is what lookups match on. Dates and times are kept as text
 * exactly as given. clients, actions and customData are serialized arrays, each in a single
 * column.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * Columns shared by every kind of event (appointments, hearings). Each subclass is its own table.
 */
public abstract class Event {

    /**
     * Column name of the event ID, used by EventDao.readEventWithID.
     */
    public static final String COLUMN_ID = "id";

    /**
     * Set by the database on insert. It stays 0 on a new object until then.
     */
    @DatabaseField(generatedId = true)
    private long internalID;

    /**
     * The NOT NULL constraint makes an insert fail when no ID has been set.
     */
    @DatabaseField(columnName = COLUMN_ID, canBeNull = false)
    private String id;
    @DatabaseField
    private String type;
    /**
     * Kept as plain text. Nothing here parses it or checks its format, and the same holds for the
     * start, end and cancelled times.
     */
    @DatabaseField
    private String date;
    @DatabaseField
    private String startDateTime;
    @DatabaseField
    private String endDateTime;
    @DatabaseField
    private String notes;
    /**
     * A serialized array is stored as one opaque value, so queries cannot match a single client.
     * The same applies to actions and customData.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] clients;
    /**
     * A primitive, so an event whose flag was never set reads as not cancelled. Nothing here keeps
     * it consistent with cancelledDateTime.
     */
    @DatabaseField
    private boolean cancelled;
    @DatabaseField
    private String cancelledDateTime;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] actions;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] customData;
    /**
     * The location as a JSON map (for example its "address").
     */
    @DatabaseField
    private String location;

    public long getInternalID() {
        return internalID;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String[] getClients() {
        return clients;
    }

    public void setClients(String[] clients) {
        this.clients = clients;
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getCancelledDateTime() {
        return cancelledDateTime;
    }

    public void setCancelledDateTime(String cancelledDateTime) {
        this.cancelledDateTime = cancelledDateTime;
    }

    public String[] getActions() {
        return actions;
    }

    public void setActions(String[] actions) {
        this.actions = actions;
    }

    public String[] getCustomData() {
        return customData;
    }

    public void setCustomData(String[] customData) {
        this.customData = customData;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
