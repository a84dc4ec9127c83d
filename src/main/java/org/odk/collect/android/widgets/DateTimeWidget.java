/*
 * Lets the user pick a date and a time of day in two text fields that open Material picker
 * dialogs, and combines the two into one DateTimeData answer. The date is kept as epoch
 * milliseconds in date, with DATE_UNSET meaning none, and the time is kept as a LocalTime, with
 * null meaning none. The pickers' positive-button callbacks fill these fields and the shown text,
 * and the clear icons reset them. Picker fragments are tagged per question, so setupListeners can
 * reattach callbacks to pickers the fragment manager already holds. getAnswer fills a missing half
 * with the current date or time.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.javarosa.core.model.data.DateTimeData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.odk.collect.android.R;
import org.odk.collect.android.utilities.DateFormatter;

public class DateTimeWidget extends QuestionWidget {
    /**
     * Value held in date while no date has been picked, and again after the date is cleared.
     */
    private static final int DATE_UNSET = -1;
    private long date = DATE_UNSET;
    /**
     * Chosen time of day, or null when no time is set; from the time picker only hour and minute
     * are taken.
     */
    private LocalTime localTime = null;

    private final EditText datePickerField;
    private final EditText timePickerField;

    public DateTimeWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        // Inflated without attaching, so its margins can be set before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.date_time_picker_field, this, false);

        TableLayout.LayoutParams params = new TableLayout.LayoutParams();
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.edittext_padding_start), 0, 0, 0);
        view.setLayoutParams(params);

        datePickerField = view.findViewById(R.id.date_picker_field);
        timePickerField = view.findViewById(R.id.time_picker_field);

        TextInputLayout datePickerContainer = view.findViewById(R.id.date_picker_container);
        if (!prompt.isReadOnly()) {
            // Clear icons exist only for editable questions, and each one resets just its own half
            // of the answer.
            datePickerContainer.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            datePickerContainer.setEndIconOnClickListener(v -> clearDate());
        }

        TextInputLayout timePickerContainer = view.findViewById(R.id.time_picker_container);
        if (!prompt.isReadOnly()) {
            timePickerContainer.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            timePickerContainer.setEndIconOnClickListener(v -> clearTime());
        }

        setupField(datePickerField);
        setupField(timePickerField);

        if (prompt.isReadOnly()) {
            // Without a background, read-only fields look like plain text.
            datePickerField.setBackground(null);
            timePickerField.setBackground(null);
        } else {
            datePickerField.setOnClickListener(v -> showDatePickerDialog());
            timePickerField.setOnClickListener(v -> showTimePickerDialog());
            // The clear icons show only while their field has focus.
            datePickerField.setOnTouchListener(FOCUS_ON_TAP);
            timePickerField.setOnTouchListener(FOCUS_ON_TAP);
        }

        setGravity(Gravity.START);
        setAnswer();
        addView(view);

        // Reattaches callbacks to pickers the fragment manager already holds under this question's
        // tags, such as ones restored after the activity is recreated, because those fragments do
        // not keep the listeners an earlier widget added.
        setupListeners();
    }

    private void setupField(EditText text) {
        // The fields take no typing and show no cursor; values change only through the picker
        // dialogs and the clear icons.
        text.setClickable(false);
        text.setInputType(InputType.TYPE_NULL);
        text.setKeyListener(null);
        text.setCursorVisible(false);
        text.setFocusable(false);
    }

    private String getDatePickerTag() {
        // The tags include the bound reference, so pickers of different questions on one screen do
        // not collide.
        return "date_" + prompt.getFormElement().getBind().getReference().toString();
    }

    private String getTimePickerTag() {
        return "time_" + prompt.getFormElement().getBind().getReference().toString();
    }

    private void setupListeners() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();

            Fragment datePicker = manager.findFragmentByTag(getDatePickerTag());
            if (datePicker instanceof MaterialDatePicker) {
                ((MaterialDatePicker) datePicker).addOnPositiveButtonClickListener((MaterialPickerOnPositiveButtonClickListener<Long>) this::onDateSelected);
            }

            Fragment timePicker = manager.findFragmentByTag(getTimePickerTag());
            if (timePicker instanceof MaterialTimePicker) {
                MaterialTimePicker timePickerFragment = (MaterialTimePicker) timePicker;
                timePickerFragment.addOnPositiveButtonClickListener(v -> onTimeSet(timePickerFragment));
            }
        }
    }

    private void showDatePickerDialog() {
        Calendar current = Calendar.getInstance();
        Calendar localCalendar = Calendar.getInstance();
        // MaterialDatePicker reads its selection as UTC milliseconds, so the local calendar day is
        // copied field by field into a UTC calendar. For example, late on day N at UTC-5 the
        // instant is already day N+1 in UTC, but the copied fields keep day N.
        Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Starts from the stored date, or from now when no date is set.
        if (date != DATE_UNSET) {
            localCalendar.setTimeInMillis(date);
        } else {
            localCalendar.setTime(current.getTime());
        }

        utcCalendar.set(localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH),
            localCalendar.get(Calendar.DAY_OF_MONTH));

        long openedAt = utcCalendar.getTimeInMillis();

        Context context = getContext();
        if (context instanceof FragmentActivity) {
            MaterialDatePicker.Builder<Long> datePickerBuilder = MaterialDatePicker.Builder.datePicker();

            // A selection is set only when a date exists, so an empty field opens on today's month
            // with nothing selected.
            if (date != DATE_UNSET) {
                datePickerBuilder.setSelection(openedAt);
            }

            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            constraintsBuilder.setOpenAt(openedAt);
            datePickerBuilder.setCalendarConstraints(constraintsBuilder.build());

            MaterialDatePicker<Long> datePicker = datePickerBuilder.build();
            datePicker.addOnPositiveButtonClickListener(this::onDateSelected);

            // Shown under the per-question tag that setupListeners looks up.
            datePicker.show(((FragmentActivity) context).getSupportFragmentManager(), getDatePickerTag());
        }
    }

    private void onDateSelected(Long datePickerSelection) {
        // The picker's selection goes through DateFormatter before it is stored; the time half is
        // left untouched.
        date = DateFormatter.parseDatePickerSelection(datePickerSelection);
        formatDate(date);
    }

    private void onTimeSet(MaterialTimePicker picker) {
        int hour = picker.getHour();
        int minute = picker.getMinute();

        localTime = new LocalTime().withHourOfDay(hour).withMinuteOfHour(minute);
        // The time is put on today's date only to get milliseconds for formatting; only localTime
        // is kept as state.
        DateTime dateTime = DateTime.now().withTime(localTime);

        formatTime(dateTime.getMillis());
    }

    private void showTimePickerDialog() {
        LocalTime pickerTime;
        // Reopens on the stored time, or on the current time when none is set.
        if (localTime != null) {
            pickerTime = new LocalTime(localTime);
        } else {
            pickerTime = LocalTime.now();
        }

        MaterialTimePicker picker = new MaterialTimePicker.Builder()
            .setHour(pickerTime.getHourOfDay())
            .setMinute(pickerTime.getMinuteOfHour())
            .build();

        picker.addOnPositiveButtonClickListener(v -> onTimeSet(picker));
        String timePickerTag = getTimePickerTag();
        picker.show(((FragmentActivity) getContext()).getSupportFragmentManager(), timePickerTag);
    }

    private void formatDate(long date) {
        datePickerField.setText(DateFormatter.formatDatePickerOutput(getContext(), date));
        // Clearing the content description lets accessibility services read the shown value
        // instead of the empty-field label.
        datePickerField.setContentDescription(null);
    }

    private void formatTime(long timeInMillis) {
        timePickerField.setText(DateFormatter.formatTimePickerOutput(getContext(), timeInMillis));
        timePickerField.setContentDescription(null);
    }

    private void setAnswer() {
        if (prompt.getAnswerValue() != null) {
            // Assumes the saved answer value is a Date.
            DateTime dateTime = new DateTime(((Date) prompt.getAnswerValue().getValue()).getTime());

            // A read-only answer shows the full date-time text in the date field and hides the
            // time field, leaving date and localTime unset.
            if (prompt.isReadOnly()) {
                datePickerField.setText(DateFormatter.formatDateTime(getContext(), dateTime.getMillis()));
                timePickerField.setVisibility(View.GONE);
            } else {
                date = dateTime.toDate().getTime();
                localTime = dateTime.toLocalTime();
                formatTime(dateTime.getMillis());
                formatDate(dateTime.getMillis());
            }
        } else {
            clearAnswer();
        }
    }

    private void clearAnswer() {
        clearDate();
        clearTime();
    }

    private void clearTime() {
        localTime = null;
        timePickerField.setText("");
        // An editable empty field gets a label as its content description, so screen readers
        // announce which field it is.
        if (!prompt.isReadOnly()) {
            setClearedTimeContentDescription();
        }
    }

    private void clearDate() {
        date = DATE_UNSET;
        datePickerField.setText("");
        if (!prompt.isReadOnly()) {
            setClearedDateContentDescription();
        }
    }

    private void setClearedTimeContentDescription() {
        timePickerField.setContentDescription(getContext().getString(R.string.date_time_field_time_label));
    }

    private void setClearedDateContentDescription() {
        datePickerField.setContentDescription(getContext().getString(R.string.date_time_field_date_label));
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        boolean dateUnset = date == DATE_UNSET;
        // With neither half set there is no answer.
        if (dateUnset && localTime == null) {
            return null;
        }

        // A missing half is filled with today's date or the current time and stored in the fields,
        // so later calls return the same values instead of a new clock reading.
        if (dateUnset) {
            LocalDate today = LocalDate.now();
            date = today.toDate().getTime();
        }

        if (localTime == null) {
            localTime = LocalTime.now();
        }

        // The time of day comes from localTime and the calendar day from date, read in the default
        // time zone. For example, date on day N with localTime 14:30 gives day N at 14:30 local
        // time.
        DateTime returnedDateTime = new DateTime()
            .withTime(localTime)
            .withDate(LocalDate.fromDateFields(new Date(date)));

        return new DateTimeData(returnedDateTime.toDate());
    }

    @Override
    public void setFocus(Context context) {
        // No field takes typed input, so focusing only hides the soft keyboard if it is showing.
        InputMethodManager inputManager = (InputMethodManager) context
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
    }
}
