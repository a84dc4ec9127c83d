package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.DateUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

/**
 * View control which displays and allows for modification of a date time (DateTime) value.
 * The control consists of a date picker and a time picker.
 */
public class FormDateTimePicker extends FormWidget {
    /**
     * In the legacy row the date field gets 2/3 of the width and the time field 1/3.
     */
    private static final float DATE_WEIGHT = 2f;
    private static final float TIME_WEIGHT = 1.0f;
    private static final String DATE_PICKER = "_datepicker";
    private static final String TIME_PICKER = "_timepicker";

    public static final String VALIDATION_EARLIER_THAN_OR_EQUAL_CURRENT = "EARLIER_THAN_OR_EQUAL_CURRENT";

    private static final String VALIDATION_EARLIER_THAN_CURRENT = "EARLIER_THAN_CURRENT";

    private static final String VALIDATION_LATER_THAN_OR_EQUAL_CURRENT = "LATER_THAN_OR_EQUAL_CURRENT";
    private static final String VALIDATION_LATER_THAN_CURRENT = "LATER_THAN_CURRENT";
    private final FormDatePicker datePicker;
    private final FormTimePicker timePicker;
    private boolean errorShowing;
    private final Context context;

    /**
     * Creates a FormDateTimePicker control
     * @param context - parent context
     * @param propertyName the name of the property backing the control
     * @param formTitle the title of the form which owns this control
     * @param labelStr the string containing the label text
     * @param isMandatoryField Indicates whether the underlying field is mandatory
     * @param outputMode Indicates the output mode of the control
     * @param defaultValue - initial value
     */
    public FormDateTimePicker(final Context context,
                              final String propertyName,
                              final String formTitle,
                              final SpannableStringBuilder labelStr,
                              final boolean isMandatoryField,
                              final int outputMode,
                              final String defaultValue) {

        super(context, propertyName, labelStr, isMandatoryField,  outputMode, defaultValue);
        this.context = context;

        // Both inner pickers get an empty label, because the combined label is drawn once above
        // them.
        final SpannableStringBuilder spannableLabel = new SpannableStringBuilder("");
        datePicker = new FormDatePicker(context,
                propertyName + DATE_PICKER,
                formTitle,
                spannableLabel,
                isMandatoryField,
                outputMode,
                defaultValue);

        // Not mandatory on its own. The date/time pairing and the mandatory check are enforced in
        // isFieldValid here.
        timePicker = new FormTimePicker(context,
                propertyName + TIME_PICKER,
                formTitle,
                spannableLabel,
                false,
                outputMode,
                defaultValue);

        // set hints on the date and time fields
        datePicker.setHint(context.getString(R.string.date_time_date_label));
        timePicker.setHint(context.getString(R.string.date_time_time_label));

        // Create container layout that will contain date and time components
        LinearLayout linearLayout = new LinearLayout(context);
        // The stacked Material 3 layout is used only when both pickers use Material 3. Otherwise
        // the row layout is used.
        if (datePicker.useMaterial3 && timePicker.useMaterial3) {
            setupMD3Layout(linearLayout);
        } else {
            setupLegacyLayout(linearLayout);
        }

        TextView label = new AppCompatTextView(context);
        label.setText(labelStr);
        // indent it by 5dp
        label.setPadding((int) ViewUtil.dpToPixels(context.getResources(), 5), 0, 0, 0);
        label.setTextSize(12);
        // Takes the hint colour from a themed EditText so the label matches the field hints.
        label.setTextColor(new EditText(context).getHintTextColors());

        // add the label then the two picker controls to the top container
        layout_2.addView(label);
        layout_2.addView(linearLayout);
        layout_2.setPadding(0, 10, 0, 5);

        // set the content description
        setHint(labelStr.toString());
    }

    private void setupMD3Layout(LinearLayout linearLayout) {
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        View dateView = datePicker.getView();
        View timeView = timePicker.getView();

        View spacerView = new View(context);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.datetime_field_spacer)));

        // Add datePicker and timePicker views to the LinearLayout
        linearLayout.addView(dateView);
        linearLayout.addView(spacerView);
        linearLayout.addView(timeView);
    }

    private void setupLegacyLayout(LinearLayout linearLayout) {
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        View dateView = datePicker.getView();
        View timeView = timePicker.getView();

        LinearLayout.LayoutParams dateLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Width 0 lets the weights alone share the row: 2f and 1f give 2/3 and 1/3.
        dateLayoutParams.width = 0;
        timeLayoutParams.width = 0;

        dateLayoutParams.weight = DATE_WEIGHT;
        timeLayoutParams.weight = TIME_WEIGHT;

        dateView.setLayoutParams(dateLayoutParams);
        timeView.setLayoutParams(timeLayoutParams);

        linearLayout.addView(dateView);
        linearLayout.addView(timeView);
    }


    // Hide error for date picker and for time picker
    protected void hideError() {
        errorShowing = false;

        // hide errors in both controls
        datePicker.hideError();
        timePicker.hideError();
    }

    protected void showError(final String message, final ErrorCallback errorCallback) {
        // Tracked here because isErrorShowing() reports the pair as one control.
        errorShowing = true;

        // the message is shown on the date field only
        if (errorCallback != null){
            datePicker.showError(message, errorCallback);
            // An empty message still puts the time field in its error state, while the text
            // appears only once, under the date.
            timePicker.showError("", errorCallback);
          } else {
            datePicker.showError(message, null);
            timePicker.showError( "", null);
        }
    }

    @Override
    public void setValue(final String value) {
        // first check to make sure the value string is not empty
        if (!StringUtil.isNullOrEmpty(value)){
            // The UTC string becomes a DateTime in the device zone, so the date and time split
            // below are both local.
            final DateTime dateTime = new DateTime(DateUtil.parseUTCDateTimeString(value));
            final String dateString = DateUtil.getISODateString(dateTime.toDate());

            // update the date picker control contents with value
            datePicker.setValue(dateString);

            final String timeString = DateUtil.parseTimeAsString(dateTime.toLocalTime());

            // update the time picker control contents with value
            timePicker.setValue( timeString);
        }
    }

    @Override
    public void setValidationRegex(List<String> value) {
        super.setValidationRegex(value);

        // We need to convert the REGEX value to same type of values used by the date picker control
        List<String> dateValidatorList = new ArrayList<>();
        if (value != null){
            for (String validator: value){
                // The date picker only knows whole days. A later time can still fall on today, so
                // both "later" rules allow today. The minute-level check happens in isFieldValid.
                if (validator.equalsIgnoreCase(VALIDATION_LATER_THAN_CURRENT) ||
                    validator.equalsIgnoreCase(VALIDATION_LATER_THAN_OR_EQUAL_CURRENT)){
                    dateValidatorList.add(FormDatePicker.VALIDATION_GREATER_THAN_EQUAL_TODAY);
                }else if (validator.equalsIgnoreCase(VALIDATION_EARLIER_THAN_CURRENT) ||
                         validator.equalsIgnoreCase(VALIDATION_EARLIER_THAN_OR_EQUAL_CURRENT)){
                    // Likewise, both "earlier" rules must still allow today on the date side.
                    dateValidatorList.add(FormDatePicker.VALIDATION_LESS_THAN_EQUAL_TODAY);
                } else {
                    // Kept in place so rule index i still matches message index i.
                    dateValidatorList.add(validator);
                }
            }
        }

        // this will validate just the date
        datePicker.setValidationRegex(dateValidatorList);
    }

    @Override
    public void setValidationMessage(List<String> value) {
        // Message index i is read alongside rule index i, in both this control and the date
        // picker.
        super.setValidationMessage(value);

        // this will validate just the date
        datePicker.setValidationMessage(value);
    }

    @Override
    public String getValue() {
        // check to see if we have the date and time components filled in
        if (!StringUtil.isNullOrEmpty(datePicker.getValue()) &&
                !StringUtil.isNullOrEmpty(timePicker.getValue())) {

            // get the date from the dates component
            final DateTime dateTime = new DateTime(datePicker.getValue());

            // reset the time to beginning of the day
            DateTime dateTimeStartOfDay = dateTime.withTimeAtStartOfDay();

            // get the time component
            LocalTime localTime = DateUtil.parseStringAsTime(timePicker.getValue());

            // get the amount of minutes of the day into the date
            final int minutesOfDay = localTime.getMillisOfDay() / DateTimeConstants.MILLIS_PER_MINUTE;

            // now go in from the start of the day the number of minutes, in local time
            final DateTimeZone zone = dateTimeStartOfDay.getZone();
            final long localMillis = zone.convertUTCToLocal(dateTimeStartOfDay.getMillis())
                    + minutesOfDay * (long) DateTimeConstants.MILLIS_PER_MINUTE;
            final DateTime dateWithTimeInMinutes = new DateTime(zone.convertLocalToUTC(localMillis, false), zone);

            final Date date = dateWithTimeInMinutes.toDate();

            // Stored as a UTC string, which setValue() turns back into local date and time.
            return DateUtil.getUTCDateTimeString(date);
        } else {
            return "";
        }
    }

    @Override
    public void setHint(String value) {
        layout_2.setContentDescription(value);
    }

    @Override
    public boolean isErrorShowing() {
        return errorShowing;
    }

    @Override
    public boolean isFieldValid(boolean showErrors, ErrorCallback errorCallback) {
        // check to make sure there is a value if required (check if no value is selected for both date and time)
        if (getValue().isEmpty() && isMandatoryField()) {
            if (showErrors) showError(context.getString(R.string.dynamic_form_mandatory_error), errorCallback);
            return false;
        }

        // if there is a time there must be a date
        if (!StringUtil.isNullOrEmpty(timePicker.getEditText().getText().toString()) &&
                StringUtil.isNullOrEmpty(datePicker.getValue())) {
            if (showErrors) showError(context.getString(R.string.dynamic_form_date_mandatory_error), errorCallback);
            return false;
        }

        // if there is a date there must be a time
        if (!StringUtil.isNullOrEmpty(datePicker.getValue()) &&
                StringUtil.isNullOrEmpty(timePicker.getEditText().getText().toString())) {
            if (showErrors) showError(context.getString(R.string.dynamic_form_time_mandatory_error), errorCallback);
            return false;
        }

        // an empty value on a non-mandatory field is valid
        if (getValue().isEmpty() && !this.isMandatoryField()) {
            hideError();
            return true;
        }

        List<String> val = getValidationRegex();

        // get the current date and time from the device set to beginning of minute
        final DateTime todayDateTime = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);

        // get the date represented by the selected date-time value
        final DateTime dateTime = new DateTime(getValue());

        // now run the validators to see what is valid and where we need to show an error
        int compare = dateTime.compareTo(todayDateTime);

        for (int loop = 0, valSize = val.size(); loop < valSize; loop++) {
            String value = val.get(loop);

            // The match ignores case, as on the date side. Message loop belongs to rule loop, and
            // the first failing rule shows its message and stops.
            switch (value.toUpperCase(Locale.ROOT)) {
                case VALIDATION_LATER_THAN_OR_EQUAL_CURRENT:
                    if (compare < 0) {
                        if (showErrors) showError(getValidationMessage().get(loop), errorCallback);
                        return false;
                    }
                    break;
                case VALIDATION_LATER_THAN_CURRENT:
                    if (compare <= 0) {
                        if (showErrors) showError(getValidationMessage().get(loop), errorCallback);
                        return false;
                    }
                    break;
                case VALIDATION_EARLIER_THAN_OR_EQUAL_CURRENT:
                    if (compare > 0) {
                        if (showErrors) showError(getValidationMessage().get(loop), errorCallback);
                        return false;
                    }
                    break;
                case VALIDATION_EARLIER_THAN_CURRENT:
                    if (compare >= 0) {
                        if (showErrors) showError(getValidationMessage().get(loop), errorCallback);
                        return false;
                    }
                    break;
            }
        }

        hideError();
        return true;
    }
}
