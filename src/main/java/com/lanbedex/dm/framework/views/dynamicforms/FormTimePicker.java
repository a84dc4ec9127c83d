/*
 * Form field that holds a Joda LocalTime chosen through a Material time picker dialog.
 * showPickerDialog opens the picker at the held time, and its positive button goes through
 * onTimeSet, which stores the new time, writes the formatted text into the field, marks the field
 * valid and notifies an optional listener. getValue and setValue convert between the held time and
 * a string through DateUtil, with a null time standing for an empty field.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.material.timepicker.MaterialTimePicker;

import org.joda.time.LocalTime;

/**
 * Custom {@link FormWidget} for picking a time.
 *
 */

public class FormTimePicker extends FormPicker {

    /**
     * Called after the user confirms a time, with the form field's ID and the stored time, whose
     * seconds are set to zero.
     */
    public interface FormTimePickerListener {
        void afterTimeSet(String fieldId, LocalTime localTime);
    }

    private final boolean allowClear;
    private final Context context;
    /**
     * Null means no time. It starts as the current time, so getValue returns a non-empty string
     * before any value is set.
     */
    private LocalTime time;

    private FormTimePickerListener formTimePickerListener;

    public FormTimePicker(@NonNull Context context, String propertyName, String labelText, SpannableStringBuilder alertText,
                          boolean required, int isReadOnly, @Nullable String defaultValue) {
        super(context, propertyName, labelText, alertText, required, isReadOnly, defaultValue);
        allowClear = true;
        this.context = context;
        this.time = LocalTime.now();
        if (context instanceof FragmentActivity) {
            // Re-attach the listener to a picker that survived a configuration change
            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
            // This is the same tag that showPickerDialog uses, so only the picker opened for this
            // property is found.
            Fragment timePicker = fm.findFragmentByTag(getTimePickerTag(propertyName));
            if (timePicker instanceof MaterialTimePicker) {
                ((MaterialTimePicker) timePicker).addOnPositiveButtonClickListener(
                        view -> onTimeSet((MaterialTimePicker) timePicker));
            }
        }
    }

    @Override
    protected int getFieldDrawable() {
        if (useMaterial3) {
            return R.drawable.ic_clock;
        }

        return super.getFieldDrawable();
    }

    @Override
    protected void showPickerDialog() {
        // A cleared or empty field opens the picker at the current time.
        if (time == null) {
            time = LocalTime.now();
        }

        MaterialTimePicker builder = new MaterialTimePicker.Builder()
                .setHour(time.getHourOfDay())
                .setMinute(time.getMinuteOfHour())
                .build();
        builder.addOnPositiveButtonClickListener(view -> onTimeSet(builder));
        String timePickerTag = getTimePickerTag(getPropertyName());
        // The context must be a FragmentActivity, or the cast throws ClassCastException.
        builder.show(((FragmentActivity) context).getSupportFragmentManager(), timePickerTag);
    }

    private void onTimeSet(MaterialTimePicker builder) {
        int hour = builder.getHour();
        int minute = builder.getMinute();
        // The hour and minute replace those of the current time, so choosing 14:05 stores
        // 14:05:00.
        time = new LocalTime().withHourOfDay(hour).withMinuteOfHour(minute).withSecondOfMinute(0);
        setEditTextValue(new DateUtil().getFormattedTime(context, time));
        isFieldValid(true, null);
        if (this.formTimePickerListener != null) {
            this.formTimePickerListener.afterTimeSet(getFormField().getFieldID(), time);
        }
    }

    private String getTimePickerTag(String propertyName) {
        return "time_" + propertyName;
    }

    @Override
    public String getValue() {
        // An empty string stands for no time, which setValue also accepts to clear the field.
        return time == null ? "" : DateUtil.parseTimeAsString(time);
    }

    @Override
    public void setValue(String value) {
        String timeString = null;
        // Null or empty input clears the time and passes null text to the field.
        if (StringUtil.isNullOrEmpty(value)) {
            time = null;
        } else {
            time = DateUtil.parseStringAsTime(value);
            timeString = new DateUtil().getFormattedTime(context, time);
        }
        setEditTextValue(timeString);
    }

    public LocalTime getTime() {
        return time;
    }

    @Override
    protected boolean validateValue(ErrorCallback callback) {
        // Every value, including no time, passes validation, and only the error display is reset.
        hideError();
        return true;
    }

    public void setFormTimePickerListener(FormTimePickerListener formTimePickerListener) {
        this.formTimePickerListener = formTimePickerListener;
    }

    @Override
    protected void onFieldCleared() {
        // With the time nulled, getValue returns an empty string and the next dialog opens at the
        // current time.
        time = null;
    }

    @Override
    protected boolean canClear() {
        return true;
    }
}
