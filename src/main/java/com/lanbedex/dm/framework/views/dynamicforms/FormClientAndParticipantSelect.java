/*
 * Shows a spinner of clients and participants whose row 0 is a placeholder, and reports the chosen
 * person as a one-element JSON list. The constructor stacks the spinner under a TextInputLayout
 * inside a RelativeLayout and adds a small hint label to layout_2. Selection callbacks pass
 * through SelectionHandler to a listener that validates the field unless settingValue marks the
 * selection as programmatic. isFieldValid treats position 0 as nothing chosen, and shows or clears
 * the error with a red background tint plus the TextInputLayout error. errorShowing records which
 * of those two states is on screen.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.adapters.SelectPersonDropDownAdapter;
import com.lanbedex.dm.framework.adapters.SelectedItem;
import com.lanbedex.dm.framework.clients.SelectablePerson;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.SelectionHandler;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.odk.collect.android.views.DMTextInputLayout;

/**
 *  Class for a spinner that accepts a list of clients & participants to allow selection
 */
public class FormClientAndParticipantSelect extends FormWidget {

    /**
     * Touches closer together than this many milliseconds count as a double click, whose
     * ACTION_DOWN the touch listener consumes.
     */
    private static final int MILLIS_CLICK_DELAY = 800;
    private final Context context;
    private final String initialText;
    private final TextInputLayout textInputLayout;
    private final SelectPersonDropDownAdapter adapter;
    private final boolean showYears;

    /**
     * Time of the previous touch event, in epoch milliseconds; starting at 0 means the first touch
     * is never a double click.
     */
    private long lastClickStamp;
    private final Spinner spinner;
    /**
     * Set when isFieldValid displays an error and cleared by hideError; isErrorShowing reports it.
     */
    private boolean errorShowing;
    /**
     * One-shot flag: when true, the next selection callback skips validation, and the listener
     * resets it to false every time.
     */
    private boolean settingValue;

    public FormClientAndParticipantSelect(final Context context, String label,
                              SpannableStringBuilder hint, boolean isMandatory,
                              List<SelectablePerson> selectablePeople, int id, String questionText, boolean showYears) {
        super(context, label, hint, isMandatory, id, questionText);
        this.context = context;
        this.showYears = showYears;
        // Hint colours are borrowed from a throwaway EditText, so the small label matches the
        // themed EditText hint colour.
        final ColorStateList hintTextColour = new EditText(context).getHintTextColors();

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with layout_2 only for layout params and not attached; it is added to
        // spinnerHolder below.
        spinner = (Spinner) inflater.inflate(R.layout.dynamic_form_spinner, layout_2, false);

        String hintText = hint.toString();
        RelativeLayout spinnerHolder = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutMP = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final TextView erroTextView = new TextView(new ContextThemeWrapper(context, R.style.dynamic_layout_hiddentext));
        erroTextView.setLayoutParams(relativeLayoutMP);

        spinner.setLayoutParams(relativeLayoutMP);
        erroTextView.setFocusable(true);
        erroTextView.setFocusableInTouchMode(true);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.dynamic_layout_edittext);
        textInputLayout = new DMTextInputLayout(contextThemeWrapper);
        textInputLayout.addView(erroTextView);
        textInputLayout.setClickable(false);

        spinnerHolder.addView(spinner);
        // Index 1 puts the TextInputLayout after the spinner, so it draws on top; neither child
        // has layout rules, so both sit at the holder's top-left.
        spinnerHolder.addView(textInputLayout, 1);
        // A null or empty hint falls back to the generic empty-select string, which becomes both
        // the placeholder row and the name used in the error description.
        if (StringUtil.isNullOrEmpty(hintText)) {
            initialText = context.getString(R.string.dynamic_spinner_empty_select);
        } else {
            initialText = hintText;
        }
        adapter = new SelectPersonDropDownAdapter(context, selectablePeople, initialText, showYears);
        spinner.setAdapter(adapter);
        // The first layout reports this selection; the flag keeps that callback from validating.
        settingValue = true;
        spinner.setSelection(0);

        TextView textView = new AppCompatTextView(context);
        textView.setVisibility(View.INVISIBLE);
        // 5 dp of left padding, converted to pixels for this screen.
        int padding = (int)ViewUtil.dpToPixels(context.getResources(), 5);
        textView.setPadding(padding, 0, 0, 0);
        textView.setTextSize(12);
        textView.setText(hintText);
        textView.setTextColor(hintTextColour);

        // User selections run a validation that shows errors; programmatic ones are skipped once.
        // Example: setValue sets the flag, the resulting callback sees true and skips, the flag
        // drops to false, and the next user pick validates.
        SelectionHandler.OnSelectionListener onItemSelectedlistener = () -> {
            if(!settingValue) {
                isFieldValid(true);
            }

            settingValue = false;
        };

        spinner.setOnItemSelectedListener(new SelectionHandler(textInputLayout, adapter, adapter, onItemSelectedlistener, textView));
        // Every touch hides the soft keyboard. The stamp updates on every event, not only
        // ACTION_DOWN, so taps at 1000 and 1500 ms (500 < 800) swallow the second press, while a
        // press 900 ms after the last event passes through.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Date now = new Date();
                long timeStamp = now.getTime();
                boolean doubleClick = false;
                if (timeStamp - lastClickStamp < MILLIS_CLICK_DELAY) {
                    doubleClick = true;
                }
                lastClickStamp = timeStamp;
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(spinner.getWindowToken(), 0);
                return (event.getAction() == MotionEvent.ACTION_DOWN && doubleClick);
            }
        });

        TextView requiredOrEmptyView = new TextView(context);
        requiredOrEmptyView.setText("  ");
        requiredOrEmptyView.setTextSize(12);
        layout_2.addView(textView);
        layout_2.addView(spinnerHolder);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        if(readOnly) {
            spinner.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public String getValue() {
        final int position = spinner.getSelectedItemPosition();
        // Position 0 is the placeholder and gives an empty string; spinner position n maps to
        // adapter item n - 1, so position 3 reads item 2.
        if (position > 0) {
            SelectablePerson person = adapter.getItem(position -1 );
            // The type comes from the runtime class: a Client instance is CLIENT, and any other
            // person is PARTICIPANT.
            SelectedItem.Type type = (person instanceof Client) ? SelectedItem.Type.CLIENT : SelectedItem.Type.PARTICIPANT;
            List<SelectedItem> function = Collections.singletonList(new SelectedItem(person.getInternalID(), person.getSORID(), type));
            return new Gson().toJson(function);
        } else {
            return "";
        }
    }

    /**
     * Takes an internal ID, not the JSON that getValue returns. A negative position means no match
     * and is ignored. An unchanged position is skipped, because no callback would come to clear
     * the flag, and the next user pick would then go unvalidated.
     */
    @Override
    public void setValue(String internalID) {
        int personPosition = adapter.getPersonPosition(internalID);
        if (personPosition >= 0 && personPosition != spinner.getSelectedItemPosition()) {
            settingValue = true;
            spinner.setSelection(personPosition);
        }
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public boolean isErrorShowing() {
        return errorShowing;
    }

    /**
     * Valid when a real person is selected, or when the field is optional; both cases clear any
     * shown error. With showErrors false, an invalid field returns false and leaves the display
     * alone.
     */
    @Override
    public boolean isFieldValid(boolean showErrors, ErrorCallback errorCallback) {
        if(spinner.getSelectedItemPosition() > 0) {
            hideError();
            return true;
        } else {
            if(!isMandatoryField()) {
                hideError();
                return true;
            }
        }

        if (!showErrors) {
            return false;
        }

        String mess;
        List<String> messages = getValidationMessage();
        // A missing, empty or blank first validation message falls back to the generic
        // mandatory-field error.
        if (messages == null || messages.isEmpty() || messages.get(0).trim().isEmpty()) {
            mess = context.getString(R.string.dynamic_form_mandatory_error);
        } else {
            mess = messages.get(0);
        }
        spinner.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        textInputLayout.setErrorEnabled(true);

        String tmpInitialText = initialText;
        if (tmpInitialText == null) {
            tmpInitialText = "";
        }
        // The accessible description joins the placeholder text with the message. It goes to the
        // callback when one is given, and otherwise is announced from the spinner.
        String errorFeedback = context.getString(R.string.form_error_content_description, tmpInitialText, mess);

        if (errorCallback != null) {
            errorCallback.addErrorText(errorFeedback);
        } else if ( !StringUtil.isNullOrEmpty(errorFeedback) ) {
            spinner.announceForAccessibility(errorFeedback);
        }

        textInputLayout.setError(mess);
        errorShowing = true;
        return false;
    }

    /**
     * Undoes every display change made in isFieldValid: the error text, the error-enabled state
     * and the red background tint.
     */
    private void hideError() {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        spinner.getBackground().clearColorFilter();
        errorShowing = false;
    }
}
