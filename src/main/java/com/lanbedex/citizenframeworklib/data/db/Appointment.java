/*
 * Maps one appointment row to an ORMLite table, with one column per field and plain getters and
 * setters; AppointmentDao works on this table. The database assigns internalAppointmentID on
 * create. appointmentID carries the appointment's own identifier and is NOT NULL, so it must be
 * set before saving. The dates and times, clients and customData are all single string columns, so
 * nothing here parses them or checks that the end comes after the start.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An appointment of the user.
 */
@DatabaseTable
public class Appointment {

    /**
     * Generated on create and never set by this class. A fresh object reads 0 until the database
     * assigns the value.
     */
    @DatabaseField(generatedId = true)
    private long internalAppointmentID;

    /**
     * The column is NOT NULL, so creating or updating a row with a null appointmentID fails with
     * an SQLException from the database.
     */
    @DatabaseField(canBeNull = false)
    private String appointmentID;

    @DatabaseField
    private String type;

    @DatabaseField
    private String appointmentDate;

    @DatabaseField
    private String startDateTime;

    @DatabaseField
    private String endDateTime;

    @DatabaseField
    private String dueDate;

    @DatabaseField
    private String location;

    @DatabaseField
    private String meetingWith;

    @DatabaseField
    private String phoneNumber;

    @DatabaseField
    private String notes;

    /**
     * This is one text column, not an array like Client's serialized fields, so whatever it holds
     * is stored and returned as a single string.
     */
    @DatabaseField
    private String clients;

    @DatabaseField
    private String customData;

    public long getInternalAppointmentID() {
        return internalAppointmentID;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        this.appointmentID = appointmentID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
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

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMeetingWith() {
        return meetingWith;
    }

    public void setMeetingWith(String meetingWith) {
        this.meetingWith = meetingWith;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getClients() {
        return clients;
    }

    public void setClients(String clients) {
        this.clients = clients;
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
