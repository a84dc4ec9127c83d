/*
 * Shows a form date answer in a text field that cannot be typed into, and lets the user pick the
 * date with a Material date picker opened by a tap or an accessibility click. The chosen date is
 * kept as epoch milliseconds in `date`, and getAnswer turns it into DateData, or null when unset.
 * The picker is shown as a fragment tagged with the question's bind reference. That tag lets
 * setupListeners find a picker that outlived a configuration change and reattach onDateSelected to
 * it. The constructor loads any saved answer before reattaching that listener.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.javarosa.core.model.data.DateData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;
import org.joda.time.DateTime;
import org.odk.collect.android.R;
import org.odk.collect.android.utilities.DateFormatter;

public class DateWidget extends StringWidget {

    /**
     * Sentinel stored in date when there is no answer; getAnswer returns null for it and the
     * picker opens on today with no day preselected.
     */
    private static final int DATE_UNSET = -1;

    /**
     * Selected date as epoch milliseconds, or DATE_UNSET; it is the only answer state the widget
     * keeps, read by getAnswer and showDatePickerDialog.
     */
    private long date;

    public DateWidget(Context context, boolean readOnlyOverride, FormEntryPrompt prompt) {
        super(context, prompt, readOnlyOverride);

        // A null input type plus a null key listener stop the keyboard from editing the text, so
        // the picker is the only way to change the value.
        answerView.setInputType(InputType.TYPE_NULL);
        answerView.setKeyListener(null);
        answerView.setCursorVisible(false);

        date = DATE_UNSET;

        answerView.setSingleLine(true);

        // Read-only prompts get no touch listener and no click handling, only the accessibility
        // hint text.
        if (!prompt.isReadOnly()) {
            answerView.setOnTouchListener((v, event) -> {
                // Opening only on ACTION_UP and consuming that event means one tap opens one
                // picker; other events return false so the view still handles them.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDatePickerDialog();
                    return true;
                }

                return false;
            });
            answerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    super.sendAccessibilityEvent(host, eventType);
                    // Screen readers activate the view through a click event rather than touches,
                    // so this path opens the same picker.
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        showDatePickerDialog();
                    }
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(getLabelAccessibilityText());
                }
            });
        } else {
            answerView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(getLabelAccessibilityText());
                }
            });
        }

        setAnswer();
        setupListeners();

        answerView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.answer_text_min_height));
    }

    private void setupListeners() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;

            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            // Because the tag is built from this question's bind reference, only the picker this
            // widget opened is found.
            Fragment dialog = supportFragmentManager.findFragmentByTag(getDatePickerTag());

            // Reattach the listener to a picker that survived a configuration change
            if (dialog instanceof MaterialDatePicker) {
                ((MaterialDatePicker<Long>) dialog).addOnPositiveButtonClickListener(this::onDateSelected);
            }
        }
    }

    private void setAnswer() {
        if (prompt.getAnswerValue() != null) {
            // Stores the millisecond time of the saved Date, then shows it through the same
            // formatter the picker result uses.
            date = new DateTime(((Date) prompt.getAnswerValue().getValue()).getTime()).toDate().getTime();
            formatDate(date);
        } else {
            // With no saved answer the widget resets to DATE_UNSET and empty text, which also
            // requests focus.
            clearAnswer();
        }
    }

    private void formatDate(long date) {
        answerView.setText(DateFormatter.formatDatePickerOutput(getContext(), date));
    }

    @Override
    public void clearAnswer() {
        date = DATE_UNSET;
        answerView.setText("");
        answerView.requestFocus();
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        if (date == DATE_UNSET) {
            return null;
        }

        return new DateData(new Date(date));
    }

    @Override
    public void setFocus(Context context) {
        // Hide the soft keyboard if it's showing.
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // The field takes no typed input, so any open keyboard is hidden before focus moves to
            // the question text.
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        questionTextView.setFocusableInTouchMode(true);
        questionTextView.requestFocus();
    }

    private void showDatePickerDialog() {
        Calendar today = Calendar.getInstance();
        Calendar selectedCal = Calendar.getInstance();
        Calendar selectedUtcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        if (date != DATE_UNSET) {
            selectedCal.setTimeInMillis(date);
        } else {
            selectedCal.setTime(today.getTime());
        }

        // MaterialDatePicker expects UTC times
        selectedUtcCal.set(selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
        // Only year, month and day are copied into the UTC calendar; its time-of-day fields keep
        // the current instant's UTC values. A local date of 5 March gives a UTC calendar on 5
        // March whatever the device offset, so the picker shows the same day.
        long selectedDateInUtc = selectedUtcCal.getTimeInMillis();

        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;

            MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
            // Without a saved date the picker opens on today's month but with nothing selected.
            if (date != DATE_UNSET) {
                builder.setSelection(selectedDateInUtc);
            }
            CalendarConstraints.Builder calendarConstraintsBuilder = new CalendarConstraints.Builder();
            calendarConstraintsBuilder.setOpenAt(selectedDateInUtc);
            builder.setCalendarConstraints(calendarConstraintsBuilder.build());
            MaterialDatePicker<Long> datePicker = builder.build();
            // A freshly built picker needs this listener; after recreation setupListeners adds it
            // to the surviving picker instead.
            datePicker.addOnPositiveButtonClickListener(this::onDateSelected);
            datePicker.show(fragmentActivity.getSupportFragmentManager(), getDatePickerTag());
        }
    }

    private void onDateSelected(Long selection) {
        // The picker's Long selection is converted through DateFormatter before being stored, and
        // the label uses the same formatter as setAnswer.
        date = DateFormatter.parseDatePickerSelection(selection);
        answerView.setText(DateFormatter.formatDatePickerOutput(getContext(), date));
    }

    private String getDatePickerTag() {
        // One tag per bind reference keeps the pickers of different date questions on the same
        // screen apart.
        return "date_" + prompt.getFormElement().getBind().getReference().toString();
    }

    @Override
    protected boolean canClear() {
        return true;
    }
}
