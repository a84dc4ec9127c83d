/*
 * Lets a user pick a calendar day in a MaterialDatePicker dialog and keeps it as epoch
 * milliseconds in date, where -1 means no day is held. showPickerDialog builds calendar
 * constraints from minDate and the validation rules, then shows the dialog under a tag built from
 * the property name. onDateSelected writes the chosen day back into the field, and the constructor
 * attaches that same listener again to a dialog already registered under the tag. getValue returns
 * an ISO date when a day is held and the raw field text otherwise, setValue parses yyyy-MM-dd
 * text, and validateValue checks the held day against today using the same rule names.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbedex.dm.core.logging.LogUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.odk.collect.android.utilities.DateFormatter;

/**
 * Form picker for entering a simple form date with format of YYYY-MM-DD
 */
public class FormDatePicker extends FormPicker {

    /**
     * Rule names matched against getValidationRegex entries, both to limit the selectable days in
     * showPickerDialog and to reject a held day in validateValue.
     */
    public static final String VALIDATION_GREATER_THAN_EQUAL_TODAY = "GREATER_THAN_EQUAL_TODAY";
    public static final String VALIDATION_GREATER_THAN_TODAY = "GREATER_THAN_TODAY";

    public static final String VALIDATION_LESS_THAN_EQUAL_TODAY = "LESS_THAN_EQUAL_TODAY";
    private static final String VALIDATION_LESS_THAN_TODAY = "LESS_THAN_TODAY";

    /**
     * Epoch milliseconds of the held day; getValue, setValue, onFieldCleared and onDateSelected
     * all treat -1 as no day held.
     */
    private long date = -1;

    // minimum date that can be selected - by default there is no minimum
    private long minDate = -1;

    /**
     * Kept to reach the fragment manager and to format dates for display.
     */
    private final Context context;

    /**
     * Creates form picker which prompts for a simple date in the format of YYYY-MM-DD
     *
     * @param context            is the parents content to use for displaying views
     * @param propertyName       the name of the property backing the control
     * @param dateTimePickerTag  is the tag for the date time picker
     * @param labelStr           the string containing the label text
     * @param isMandatoryField   whether the field is mandatory
     * @param outputMode         the output mode of the control
     * @param defaultValue       the default value for the form widget
     */
    public FormDatePicker(final Context context,
                          final String propertyName,
                          final String dateTimePickerTag,
                          final SpannableStringBuilder labelStr,
                          final boolean isMandatoryField,
                          final int outputMode,
                          final String defaultValue) {
        super(context, propertyName, dateTimePickerTag, labelStr, isMandatoryField, outputMode, defaultValue);
        this.context = context;

        // re-attach the selection listener to a picker that survived a configuration change
        if (context instanceof FragmentActivity) {
            // The lookup uses the tag that showPickerDialog passes to show, so a dialog the
            // fragment manager restored still delivers its selection to this instance.
            Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager()
                    .findFragmentByTag(getDatePickerTag(propertyName));

            // The unchecked cast holds because the dialog stored under this tag is built with a
            // Long selection in showPickerDialog.
            if (fragment instanceof MaterialDatePicker) {
                ((MaterialDatePicker<Long>) fragment).addOnPositiveButtonClickListener(this::onDateSelected);
            }
        }
    }

    @Override
    protected int getFieldDrawable() {
        if (useMaterial3) {
            return R.drawable.ic_calendar;
        } else {
            return super.getFieldDrawable();
        }
    }

    /**
     * Sets the minimum date that can be selected
     */
    public void setMinDate(long date) {
        // Read only when the next dialog is built, as the constraints start; a later GREATER rule
        // in showPickerDialog calls setStart again and replaces it.
        minDate = date;
    }

    /**
     * Triggers the date picker
     */
    @Override
    protected void showPickerDialog() {
        // Use the current date as the default date in the picker
        final Calendar now = Calendar.getInstance();
        final Calendar initialSelection = Calendar.getInstance();
        // The picker works in UTC, so the local year, month and day of the initial selection are
        // copied onto a UTC calendar; set leaves its time-of-day fields at the current UTC clock
        // time.
        final Calendar todayInUtcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        if (date != -1) {
            initialSelection.setTimeInMillis(date);
        } else {
            initialSelection.setTime(now.getTime());
        }

        // For example, a held day of the 5th in local time becomes the 5th in UTC, so the dialog
        // opens on that day's month whatever the zone offset.
        todayInUtcCalendar.set(initialSelection.get(Calendar.YEAR), initialSelection.get(Calendar.MONTH), initialSelection.get(Calendar.DAY_OF_MONTH));

        // With any other context no dialog is shown and nothing changes.
        if (context instanceof FragmentActivity) {
            MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();

            if (minDate != -1) {
                constraintsBuilder.setStart(minDate);
            }

            // Start of today in UTC is the boundary for all four rules, while todayInMilliseconds
            // is the held or current day.
            DateTime todayInUtc = DateTime.now(DateTimeZone.UTC).withTimeAtStartOfDay();
            long todayInMilliseconds = todayInUtcCalendar.getTimeInMillis();

            constraintsBuilder.setOpenAt(todayInMilliseconds);

            // Rules run in list order; each match calls setValidator, start, end and openAt again,
            // so for those settings the last matching rule wins.
            for (String validation : getValidationRegex()) {
                long todayInMilisecondsUtc = todayInUtc.getMillis();

                if (validation.equalsIgnoreCase(VALIDATION_GREATER_THAN_EQUAL_TODAY)) {
                    constraintsBuilder.setStart(todayInMilisecondsUtc);
                    constraintsBuilder.setOpenAt(todayInMilisecondsUtc);
                    constraintsBuilder.setValidator(DateValidatorPointForward.from(todayInMilisecondsUtc));
                }

                if (validation.equals(VALIDATION_GREATER_THAN_TODAY)) {
                    long tomorrowInMilliseconds = todayInUtc.plusDays(1).getMillis();
                    constraintsBuilder.setStart(tomorrowInMilliseconds);
                    constraintsBuilder.setOpenAt(tomorrowInMilliseconds);
                    constraintsBuilder.setValidator(DateValidatorPointForward.from(tomorrowInMilliseconds));
                }

                if (validation.equalsIgnoreCase(VALIDATION_LESS_THAN_EQUAL_TODAY)) {
                    constraintsBuilder.setEnd(todayInMilisecondsUtc);

                    // The dialog opens on today only when the held day lies after it, so it does
                    // not open past the allowed end.
                    if (todayInMilisecondsUtc < todayInMilliseconds) {
                        constraintsBuilder.setOpenAt(todayInMilisecondsUtc);
                    }

                    constraintsBuilder.setValidator(DateValidatorPointBackward.before(todayInMilisecondsUtc));
                }

                if (validation.equals(VALIDATION_LESS_THAN_TODAY)) {
                    long yesterdayInMilliseconds = todayInUtc.minusDays(1).getMillis();
                    constraintsBuilder.setEnd(yesterdayInMilliseconds);

                    if (yesterdayInMilliseconds < todayInMilliseconds) {
                        constraintsBuilder.setOpenAt(yesterdayInMilliseconds);
                    }

                    constraintsBuilder.setValidator(DateValidatorPointBackward.before(yesterdayInMilliseconds));
                }
            }

            builder.setCalendarConstraints(constraintsBuilder.build());
            // The held day, or today, is preselected even when it falls outside the constraints.
            builder.setSelection(todayInMilliseconds);

            MaterialDatePicker<Long> datePicker = builder.build();

            // Handle date picker selection event
            datePicker.addOnPositiveButtonClickListener(this::onDateSelected);

            // Show the date picker
            String datePickerTag = getDatePickerTag(getPropertyName());
            // The tag matches the lookup in the constructor, which is what lets a recreated form
            // find this dialog.
            datePicker.show(((FragmentActivity) context)
                    .getSupportFragmentManager(), datePickerTag);
        }
    }

    @Override
    protected void onFieldCleared() {
        // After clearing, getValue falls back to whatever text the field holds.
        date = -1;
    }

    /**
     * Generates a unique tag to identify a MaterialDatePicker
     */
    private String getDatePickerTag(String propertyName) {
        // Tags are distinct only as far as property names are; FormDateTimePicker appends a suffix
        // to the names of its children.
        return "date_" + propertyName;
    }

    private void onDateSelected(Long selection) {
        // The picker's Long selection becomes the stored millis, then the field shows it in the
        // system date format and revalidates with errors shown.
        date = DateFormatter.parseDatePickerSelection(selection);
        setEditTextValue(DateUtil.getSystemFormattedHumanReadableDate(context, new Date(date)));
        isFieldValid(true, null);
    }

    @Override
    public String getValue() {
        // Text typed by hand is returned as it stands, without parsing.
        if (date == -1) {
            // Return text from the field in case it entered manually
            return getEditText().getText().toString();
        }

        return DateUtil.getISODateString(new Date(date));
    }

    @Override
    public void setValue(final String value) {
        String valueString = value;
        // Resetting first means a failed or rejected parse leaves no day held, and the raw text is
        // shown instead.
        this.date = -1;

        if (value != null && !value.trim().isEmpty()) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                Date date = sdf.parse(value);

                // If parsing was successful, set both, date and epoch time
                if (date != null && sdf.format(date).equals(value)) {
                    this.date = date.getTime();
                    valueString = DateUtil.getSystemFormattedHumanReadableDate(context, date);
                }
            } catch (ParseException e) {
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }

        // Set string date into the edit text, in case it is entered manually
        setEditTextValue(valueString);
    }

    public Date getDate() {
        // With no day held this is the instant at -1 ms.
        return new Date(date);
    }

    @Override
    protected boolean validateValue(final ErrorCallback callback) {
        List<String> val = getValidationRegex();
        // Both sides are cut to the start of the day in the default zone, so compare depends only
        // on the day; a held day of yesterday gives a negative value and fails
        // GREATER_THAN_EQUAL_TODAY.
        DateTime dateTime = new DateTime(date).withTimeAtStartOfDay();
        DateTime todayDateTime = DateTime.now().withTimeAtStartOfDay();
        int compare = dateTime.compareTo(todayDateTime);

        // Message i belongs to rule i, and the first failing rule shows its message and stops the
        // loop.
        for (int i = 0, valSize = val.size(); i < valSize; i++) {
            String value = val.get(i);

            switch (value) {
                case VALIDATION_GREATER_THAN_EQUAL_TODAY:
                    if (compare < 0) {
                        showError(getValidationMessage().get(i), callback);
                        return false;
                    }
                    break;
                case VALIDATION_GREATER_THAN_TODAY:
                    if (compare <= 0) {
                        showError(getValidationMessage().get(i), callback);
                        return false;
                    }
                    break;
                case VALIDATION_LESS_THAN_EQUAL_TODAY:
                    if (compare > 0) {
                        showError(getValidationMessage().get(i), callback);
                        return false;
                    }
                    break;
                case VALIDATION_LESS_THAN_TODAY:
                    if (compare >= 0) {
                        showError(getValidationMessage().get(i), callback);
                        return false;
                    }
                    break;
            }
        }

        // The error is cleared only when no rule fails.
        hideError();
        return true;
    }

    @Override
    protected boolean canClear() {
        return true;
    }
}
