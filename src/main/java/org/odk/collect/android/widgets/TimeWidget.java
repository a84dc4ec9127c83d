/*
 * Holds a time of day picked with the material time picker, in a field that takes no typing. The
 * chosen time lives in the time field, where null means no answer. The constructor loads it from
 * the saved answer, a tap opens a picker set to it or to the present time, and the picker's OK
 * stores the new time and redraws the field. The picker is shown under a tag built from the
 * question's reference, so after the activity is recreated a picker that is still open can be
 * found and hooked to the new widget.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Date;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.TimeData;
import org.javarosa.form.api.FormEntryPrompt;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.odk.collect.android.utilities.DateFormatter;

/**
 * A time of day, picked with the material time picker; the field itself takes no typing.
 */
public class TimeWidget extends StringWidget {

    private LocalTime time;

    public TimeWidget(Context context, boolean readOnlyOverride, FormEntryPrompt prompt) {
        super(context, prompt, readOnlyOverride);

        // With no input type, key listener or focus, the field only shows the time and opens the
        // picker on a tap.
        answerView.setInputType(InputType.TYPE_NULL);
        answerView.setKeyListener(null);
        answerView.setCursorVisible(false);
        answerView.setFocusable(false);
        answerView.setSingleLine(true);

        if (prompt.getAnswerValue() != null) {
            // The saved answer's Date is reduced to its local time of day, which showTime then
            // prints.
            time = new DateTime(((Date) prompt.getAnswerValue().getValue()).getTime()).toLocalTime();
            showTime();
        } else {
            time = null;
            answerView.setText("");
        }

        if (!readOnly) {
            answerView.setOnClickListener(v -> showTimePickerDialog());
            // The clear icon shows only while the field has focus.
            answerView.setOnTouchListener(FOCUS_ON_TAP);
        }

        // This runs on every construction, so a picker left open across recreation writes into
        // this new widget.
        reattachPicker();
    }

    private String getTimePickerTag() {
        // one tag per question, so several time questions on a screen keep their own picker
        return "time_" + prompt.getFormElement().getBind().getReference().toString();
    }

    /**
     * A picker still showing after the activity was recreated gets its listener back.
     */
    private void reattachPicker() {
        if (getContext() instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(getTimePickerTag());
            if (fragment instanceof MaterialTimePicker) {
                MaterialTimePicker picker = (MaterialTimePicker) fragment;
                picker.addOnPositiveButtonClickListener(v -> onTimeSet(picker));
            }
        }
    }

    private void showTimePickerDialog() {
        // Without a FragmentActivity there is no fragment manager to show the picker with, so the
        // tap does nothing.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }

        // The picker opens at the current answer, or at the present time when there is none.
        LocalTime pickerTime = time != null ? time : LocalTime.now();
        MaterialTimePicker picker = new MaterialTimePicker.Builder()
                .setHour(pickerTime.getHourOfDay())
                .setMinute(pickerTime.getMinuteOfHour())
                .build();
        picker.addOnPositiveButtonClickListener(v -> onTimeSet(picker));
        picker.show(((FragmentActivity) getContext()).getSupportFragmentManager(), getTimePickerTag());
    }

    private void onTimeSet(MaterialTimePicker picker) {
        time = new LocalTime(picker.getHour(), picker.getMinute());
        showTime();
    }

    private void showTime() {
        // The time is put on today's date only to get the milliseconds the formatter takes.
        answerView.setText(DateFormatter.formatTimePickerOutput(getContext(), DateTime.now().withTime(time).getMillis()));
    }

    @Override
    protected boolean canClear() {
        return true;
    }

    @Override
    public void clearAnswer() {
        // Clearing the time makes getAnswer return null; the empty text only keeps the field in
        // step.
        time = null;
        answerView.setText("");
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        if (time == null) {
            return null;
        }
        // the time on today's date; JavaRosa keeps only the time of day
        return new TimeData(DateTime.now().withTime(time).toDate());
    }

    @Override
    public void setFocus(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
