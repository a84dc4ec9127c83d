/*
 * Carries one appointment between the server's JSON, the screens and an Appointment database row.
 * setDetailsFromDBObject and assignDetailsToDBObject convert between Date fields and stored
 * yyyy-MM-dd text, and between the location object and its JSON text, so dates come back at day
 * precision. loadImage fetches a location map through the server request helper and fills the
 * given view asynchronously.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.db.Appointment;
import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.json.JSONGetLocationImageRequest;
import com.lanbedex.dm.framework.networking.HTTPExecutionMode;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.views.ProgressImageView;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An appointment of the user, read by Gson from the listAppointments response (dates in
 * yyyy-MM-dd form) and stored as an {@link Appointment} row.
 */
public class AppointmentData extends BaseDMData<Appointment> {

    private static final String TAG = "AppointmentData";
    /**
     * Used by both parseDate and formatDate, so stored dates hold only year, month and day, and a
     * Date read back from a row falls at midnight in the device's time zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String APPOINTMENT_TYPE_CODE_TABLE = "DMAppointmentType";
    /**
     * Key of the response field that holds the image as Base64 text.
     */
    private static final String BINARY_DATA = "binaryData";

    private String appointmentID;
    private String type;
    private Date appointmentDate;
    private Date dueDate;
    private String startDateTime;
    private String endDateTime;
    private String calendarStartTime;
    private String calendarEndTime;
    /**
     * Held as an object in memory but stored in the row as JSON text.
     */
    private LocationData location;
    private String meetingWith;
    private String phoneNumber;
    private String notes;
    private String clients;
    /**
     * The binary ID of the location image that loadImage fetches; set by the view before loading.
     */
    private transient String image;

    public String getAppointmentID() {
        return appointmentID;
    }

    public String getType() {
        return type;
    }

    /**
     * The text of the appointment type from the DMAppointmentType code table.
     */
    public String getTypeLocalizedString() {
        return getCodeLookupLocalizedString(APPOINTMENT_TYPE_CODE_TABLE, type);
    }

    public Date getAppointmentDate() {
        return appointmentDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getCalendarStartTime() {
        return calendarStartTime;
    }

    public String getCalendarEndTime() {
        return calendarEndTime;
    }

    public LocationData getLocation() {
        return location;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }

    public String getMeetingWith() {
        return meetingWith;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNotes() {
        return notes;
    }

    public String getClients() {
        return clients;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Asks the server for the location image set by {@link #setImage} and shows it in the view;
     * the view's progress bar runs until the answer arrives. A missing or unreadable image leaves
     * the map placeholder.
     */
    public void loadImage(final Context context, final ProgressImageView imageView) {
        final JSONGetLocationImageRequest request = new JSONGetLocationImageRequest();
        request.setImageBinaryID(image);
        // Shown before sending; the callback hides it again once an answer comes back.
        imageView.getProgressBar().setVisibility(View.VISIBLE);
        // Because the mode is asynchronous, the callback runs later, after the request completes,
        // and this method returns at once.
        new CitizenServerRequestUtil(context, result -> {
            JSONObject response = result.getJsonResponse();
            // A missing response and a missing binaryData key both end as null, which leads to the
            // placeholder.
            String encodedImage = response == null ? null : response.optString(BINARY_DATA, null);
            // Decoding is skipped when there is no text, and a null bitmap from the decoder also
            // leads to the placeholder below.
            Bitmap bitmap = encodedImage == null ? null
                    : BaseImageUtil.getBitmapFromBase64(context, encodedImage, R.drawable.map_placeholder);
            if (bitmap == null) {
                imageView.getImageView().setImageResource(R.drawable.map_placeholder);
            } else {
                imageView.getImageView().setImageBitmap(bitmap);
            }
            // Reached on every path through the callback, so the progress bar is hidden whether or
            // not an image was found.
            imageView.getProgressBar().setVisibility(View.GONE);
        }, imageView.getProgressBar(), HTTPExecutionMode.ASYNCHRONOUS).sendGetLocationImageRequest(request);
    }

    /**
     * Reads the row back; calendarStartTime, calendarEndTime and the image ID are not set here, so
     * they keep whatever this object already held.
     */
    @Override
    protected void setDetailsFromDBObject(Appointment dbObject) {
        appointmentID = dbObject.getAppointmentID();
        type = dbObject.getType();
        // A stored date that does not parse becomes null and is logged, rather than failing the
        // whole read.
        appointmentDate = parseDate(dbObject.getAppointmentDate());
        dueDate = parseDate(dbObject.getDueDate());
        startDateTime = dbObject.getStartDateTime();
        endDateTime = dbObject.getEndDateTime();
        // The location is stored as the JSON text that assignDetailsToDBObject writes.
        location = dbObject.getLocation() == null ? null : new Gson().fromJson(dbObject.getLocation(), LocationData.class);
        meetingWith = dbObject.getMeetingWith();
        phoneNumber = dbObject.getPhoneNumber();
        notes = dbObject.getNotes();
        clients = dbObject.getClients();
    }

    /**
     * Writes only the fields listed here; calendarStartTime and calendarEndTime are not passed to
     * the row.
     */
    @Override
    protected void assignDetailsToDBObject(Appointment dbObject) {
        dbObject.setAppointmentID(appointmentID);
        dbObject.setType(type);
        // Keeps only the day: a Date with a time of day is written as its date text and reads back
        // as midnight.
        dbObject.setAppointmentDate(formatDate(appointmentDate));
        dbObject.setDueDate(formatDate(dueDate));
        dbObject.setStartDateTime(startDateTime);
        dbObject.setEndDateTime(endDateTime);
        // A null location clears the stored text instead of writing the JSON string null.
        dbObject.setLocation(location == null ? null : new Gson().toJson(location));
        dbObject.setMeetingWith(meetingWith);
        dbObject.setPhoneNumber(phoneNumber);
        dbObject.setNotes(notes);
        dbObject.setClients(clients);
    }

    /**
     * Creates a new SimpleDateFormat on each call, since that class is not thread-safe; Locale.US
     * keeps digit parsing fixed whatever the device language.
     */
    private static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            LogUtil.error(TAG, "Unreadable stored date " + date, e);
            return null;
        }
    }

    private static String formatDate(Date date) {
        return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }
}
