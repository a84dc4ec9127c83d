package org.odk.collect.android.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats dates and times of form answers for display, and turns a material date picker
 * selection into a local date.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The date in the device's medium date format, e.g. "Jan 5, 2024".
     */
    public static String formatDatePickerOutput(Context context, long date) {
        return DateFormat.getMediumDateFormat(context).format(new Date(date));
    }

    public static String formatDatePickerOutput(Context context, Date date) {
        return formatDatePickerOutput(context, date.getTime());
    }

    /**
     * The time of day in the device's 12 or 24 hour format.
     */
    public static String formatTimePickerOutput(Context context, long time) {
        return DateFormat.getTimeFormat(context).format(new Date(time));
    }

    /**
     * Date and time together, the date first.
     */
    public static String formatDateTime(Context context, long dateTime) {
        return formatDatePickerOutput(context, dateTime) + " " + formatTimePickerOutput(context, dateTime);
    }

    /**
     * MaterialDatePicker reports the picked day as midnight UTC. The same calendar day is returned
     * as midnight in the default time zone, so it shows as that day on this device.
     */
    public static long parseDatePickerSelection(Long selection) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(selection);

        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTimeInMillis();
    }
}
