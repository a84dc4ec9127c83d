/*
 * Builds the body text of an appointment card in the message list. bind reads the type, location
 * address, start and end times, the person met and two optional dates from the JSON details. It
 * parses the times, picks which date to show, attaches the map and calendar actions, and passes
 * everything as display strings to getMessage. getMessage resolves the appointment type through
 * the code lookup and picks one string resource according to which pieces are present, with the
 * due-date templates taking priority over all time-based ones.
 */
package com.lanbedex.citizenframeworklib.messages;

import android.content.Context;
import android.view.View;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.text.TextValidator;
import com.lanbedex.dm.framework.adapters.binding.BaseMessageViewHolder;
import com.lanbedex.dm.framework.adapters.binding.CalendarDataBinder;
import com.lanbedex.dm.framework.adapters.binding.LocationDataBinder;
import com.lanbedex.dm.framework.adapters.binding.MessageDataBinder;
import com.lanbedex.dm.framework.data.MessageItem;
import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;

import java.util.Date;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Binder for Appointment Body in Message List
 */
public class AppointmentMessageDataBinder implements MessageDataBinder.CustomMessageDataBinder {

    private static final String TYPE = "type";
    private static final String START_DATE_TIME = "startDateTime";
    private static final String END_DATE_TIME = "endDateTime";
    private static final String WITH_PERSON_KEY = "meetingWith";
    private static final String LOCATION_KEY = "location";
    private static final String ADDRESS_KEY = "address";
    private static final String APPOINTMENT_DATE = "appointmentDate";
    private static final String DUE_DATE = "dueDate";

    /**
     * Formats the date with weekday, day and month.
     *
     * @param context application context
     * @param date    appointment time
     * @return A formatted string containing the date
     */
    public static String formatDate(Context context, Date date) {
        return DateUtil.getDateInWeekdayDayMonthFormat(context, date);
    }

    /**
     * Prepare proper message for specific Appointment
     *
     * @param context     application context
     * @param type        type of appointment taken from code lookup
     * @param withPerson  person the appointment is with
     * @param address     address of the appointment
     * @param startTime   start time of the appointment
     * @param endTime     end time of the appointment
     * @param date        date of the appointment
     * @param isTaskanddDue whether the appointment has a due date
     * @return the proper message string for the appointment
     */
    public static String getMessage(Context context, String type, String withPerson,
                                    String address, String startTime, String endTime, String date, boolean isTaskanddDue) {
        // Null and empty count alike, so the "" placeholders bind passes for missing times are
        // treated as absent; the date argument is not tested and is formatted as given in every
        // non-empty branch.
        boolean startTimeEmpty = StringUtil.isNullOrEmpty(startTime);
        boolean endTimeEmpty = StringUtil.isNullOrEmpty(endTime);
        boolean withPersonEmpty = StringUtil.isNullOrEmpty(withPerson);
        boolean addressEmpty = StringUtil.isNullOrEmpty(address);

        String valueSetId = "DMAppointmentType";
        String appointmentType = CodeLookupCollection.getInstance()
                .get(valueSetId, type)
                .getValue();

        // Branch order sets priority: the due flag wins and start and end times are then ignored;
        // next come start plus end, then start alone, then neither; within each group the variant
        // with both person and address comes first. Example: due false, start "09:00", end "",
        // person set, address "" skips every end-time branch and returns
        // messages_appointment_start_meeting. An end time without a start time is never shown.
        if (isTaskanddDue && !withPersonEmpty && !addressEmpty) {
            return context.getString(R.string.messages_appointment_due_meeting_location, appointmentType, withPerson, date, address);
        } else if (isTaskanddDue && !withPersonEmpty) {
            return context.getString(R.string.messages_appointment_due_meeting, appointmentType, withPerson, date);
        } else if (isTaskanddDue && !addressEmpty) {
            return context.getString(R.string.messages_appointment_due_location, appointmentType, date, address);
        } else if (isTaskanddDue) {
            return context.getString(R.string.messages_appointment_due, appointmentType, date);
        } else if (!startTimeEmpty && !endTimeEmpty && !withPersonEmpty && !addressEmpty) {
            return context.getString(R.string.messages_appointment_start_end_meeting_location, appointmentType, startTime, endTime, withPerson, date, address);
        } else if (!startTimeEmpty && !endTimeEmpty && !withPersonEmpty) {
            return context.getString(R.string.messages_appointment_start_end_meeting, appointmentType, startTime, endTime, withPerson, date);
        } else if (!startTimeEmpty && !endTimeEmpty && !addressEmpty) {
            return context.getString(R.string.messages_appointment_start_end_location, appointmentType, startTime, endTime, date, address);
        } else if (!startTimeEmpty && !endTimeEmpty) {
            return context.getString(R.string.messages_appointment_start_end, appointmentType, startTime, endTime, date);
        } else if (!startTimeEmpty && !withPersonEmpty && !addressEmpty) {
            return context.getString(R.string.messages_appointment_start_meeting_location, appointmentType, startTime, withPerson, date, address);
        } else if (!startTimeEmpty && !withPersonEmpty) {
            return context.getString(R.string.messages_appointment_start_meeting, appointmentType, startTime, withPerson, date);
        } else if (!startTimeEmpty && !addressEmpty) {
            return context.getString(R.string.messages_appointment_start_location, appointmentType, startTime, date, address);
        } else if (!startTimeEmpty) {
            return context.getString(R.string.messages_appointment_start, appointmentType, startTime, date);
        } else if (!withPersonEmpty && !addressEmpty) {
            return context.getString(R.string.messages_appointment_meeting_location, appointmentType, withPerson, date, address);
        } else if (!withPersonEmpty) {
            return context.getString(R.string.messages_appointment_meeting, appointmentType, withPerson, date);
        } else if (!addressEmpty) {
            return context.getString(R.string.messages_appointment_location, appointmentType, date, address);
        } else {
            // Reached only when the due flag is false and there is no start time, person or
            // address, even if a type and a date exist.
            return "";
        }
    }

    @Override
    public void bind(Context context, MessageItem data, BaseMessageViewHolder viewHolder, int position) {
        JSONObject details = data.getDetails();

        String type = details.optString(TYPE);
        JSONObject locationJson = details.optJSONObject(LOCATION_KEY);
        // A missing location object gives null and a location without an address gives "";
        // getMessage treats both as no address.
        String address = locationJson == null ? null : locationJson.optString(ADDRESS_KEY);

        String startString = details.optString(START_DATE_TIME);
        String endString = details.optString(END_DATE_TIME);
        String withPerson = details.optString(WITH_PERSON_KEY);
        // dueDate has two roles: its presence alone selects getMessage's due templates, and it is
        // the fallback display date when appointmentDate is empty. So an item with both dates uses
        // the due wording but shows appointmentDate.
        String dueDate = details.optString(DUE_DATE);
        String appointmentDate = details.optString(APPOINTMENT_DATE);

        // DateTime.parse expects ISO-8601 text; a non-empty value it cannot read throws instead of
        // yielding null.
        Date start = TextValidator.isNullOrEmpty(startString) ? null : DateTime
                .parse(startString).toDate();
        Date end = TextValidator.isNullOrEmpty(endString) ? null : DateTime
                .parse(endString).toDate();

        Date appointment;

        // Display date precedence is appointmentDate, then dueDate, then the start time's date;
        // with none of them the date slot becomes "".
        if (TextValidator.isAllNullOrEmpty(appointmentDate, dueDate)) {
            appointment = start;
        } else if (TextValidator.isNullOrEmpty(appointmentDate)) {
            appointment = DateUtil.parseISODateString(dueDate);
        } else {
            appointment = DateUtil.parseISODateString(appointmentDate);
        }

        CitizenSharedPreferences sharedPrefs = new CitizenSharedPreferences(context);

        // The map is added or left out according to the user's message map preference.
        LocationDataBinder.addMap(context, data, viewHolder, sharedPrefs.isMessageMapViewsEnabled());
        // Appointment cards offer no download, so the progress button is hidden.
        viewHolder.getProgressButton().setVisibility(View.GONE);

        // From now on we add message calendar actions
        CalendarDataBinder.addListener(context, data, data.getTitle(), viewHolder);

        // Prepare the text
        String text = getMessage(
                context,
                type,
                withPerson,
                address,
                start != null ? DateUtil.getTimeFromDateTime(context, start) : "",
                end != null ? DateUtil.getTimeFromDateTime(context, end) : "",
                appointment != null ? formatDate(context, appointment) : "",
                TextValidator.isNotNullOrEmpty(dueDate)
        );

        // The result can be "" (see getMessage's final branch), which leaves the body empty.
        viewHolder.getDescription().setText(text);
    }
}
