/*
 * Shows a spinner of clients whose row 0 is a placeholder; the value is the client ID that the
 * adapter reports for the selected row. The constructor stacks the spinner under a TextInputLayout
 * in a RelativeLayout and adds a small hint label to layout_2. Selection callbacks pass through
 * SelectionHandler to a listener that validates unless settingValue marks the change as
 * programmatic. isFieldValid treats position 0 as empty and shows or clears the error with a red
 * tint and the TextInputLayout error. The original spinner background is kept so that read-only
 * mode can be switched off again.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import com.lanbedex.dm.framework.adapters.SelectClientAdapter;
import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.SelectionHandler;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.odk.collect.android.views.DMTextInputLayout;

/**
 *  Class for a spinner that accepts a list of clients to allow selection
 */
public class FormClientSelect extends FormWidget {

    /**
     * Touches closer together than this many milliseconds count as a double click, whose
     * ACTION_DOWN is consumed.
     */
    private static final int MILLIS_CLICK_DELAY = 800;
    private final ColorStateList hintTextColour;
    private TextView errorText;
    private Map<String, String> propertyMap;
    private final Context context;
    private final Spinner spinner;
    private String initialText;
    private SelectClientAdapter adapter;
    private long lastClickStamp;
    private boolean errorShowing;
    /**
     * The spinner's inflated background, saved so setReadOnly(false) can put it back after the
     * transparent read-only colour.
     */
    private final Drawable background;
    @SuppressWarnings("FieldCanBeLocal")
    private TextInputLayout textInputLayout;
    /**
     * One-shot flag: when true, the next selection callback skips validation, and the listener
     * always resets it.
     */
    private boolean settingValue;

    public FormClientSelect(final Context context, String label,
                            SpannableStringBuilder hint, boolean isMandatory,
                            List<Client> clients, int id, String questionText) {
        super(context, label, hint, isMandatory, id, questionText);
        this.context = context;
        // Hint colours are borrowed from a throwaway EditText, so the label matches the themed
        // hint colour.
        hintTextColour = new EditText(context).getHintTextColors();

        LayoutInflater inflater = LayoutInflater.from(context);
        spinner = (Spinner) inflater.inflate(R.layout.dynamic_form_spinner, layout_2, false);
        background = spinner.getBackground();

        String hintText = hint.toString();
        RelativeLayout spinnerHolder = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutMP = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorText = new TextView(new ContextThemeWrapper(context, R.style.dynamic_layout_hiddentext));
        errorText.setLayoutParams(relativeLayoutMP);

        spinner.setLayoutParams(relativeLayoutMP);
        errorText.setFocusable(true);
        errorText.setFocusableInTouchMode(true);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.dynamic_layout_edittext);
        textInputLayout = new DMTextInputLayout(contextThemeWrapper);
        textInputLayout.addView(errorText);
        textInputLayout.setClickable(false);

        spinnerHolder.addView(spinner);
        // Index 1 draws the TextInputLayout over the spinner; neither child has layout rules, so
        // both sit at the top-left.
        spinnerHolder.addView(textInputLayout, 1);
        propertyMap = new HashMap<>();
        // A null or empty hint falls back to the generic empty-select string, used for the
        // placeholder row and the error description.
        if (StringUtil.isNullOrEmpty(hintText)) {
            initialText = context.getString(R.string.dynamic_spinner_empty_select);
        } else {
            initialText = hintText;
        }
        adapter =  new SelectClientAdapter(context, clients, initialText);
        spinner.setAdapter(adapter);
        // The first layout reports this selection; the flag keeps that callback from validating.
        settingValue = true;
        spinner.setSelection(0);

        TextView textView = new AppCompatTextView(context);
        textView.setVisibility(View.INVISIBLE);
        int padding = (int)ViewUtil.dpToPixels(context.getResources(), 5);
        textView.setPadding(padding, 0, 0, 0);
        textView.setTextSize(12);
        textView.setText(hintText);
        textView.setTextColor(hintTextColour);

        // User picks validate with errors shown; a selection made while the flag is set is skipped
        // once, and the flag then clears.
        SelectionHandler.OnSelectionListener onItemSelectedlistener = () -> {
            if(!settingValue) {
                isFieldValid(true);
            }

            settingValue = false;
        };

        spinner.setOnItemSelectedListener(new SelectionHandler(textInputLayout, adapter, adapter, onItemSelectedlistener, textView));
        // Every touch hides the keyboard and updates the stamp, so a press within 800 ms of the
        // previous event of any kind is consumed on ACTION_DOWN.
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
    public void setValue(String sorID) {
        // The SOR ID is mapped to a spinner position by the adapter; a negative result means no
        // match and nothing changes.
        int clientPosition = adapter.getClientPosition(sorID);
        if(clientPosition >= 0) {
            // The flag is set only when the position changes, because an unchanged selection fires
            // no callback to clear it; setSelection still runs either way.
            if(clientPosition != spinner.getSelectedItemPosition()) {
                settingValue = true;
            }
            spinner.setSelection(clientPosition);
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        if(readOnly) {
            spinner.setBackgroundColor(Color.TRANSPARENT);
        } else {
            spinner.setBackground(background);
        }
    }

    @Override
    public String getValue() {
        // Position 0 is passed on as well; what the placeholder row yields is up to the adapter.
        final int position = spinner.getSelectedItemPosition();
        return adapter.getClientIDForPosition(position);
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public boolean isErrorShowing() {
        return errorShowing;
    }

    @Override
    public boolean isFieldValid(boolean showErrors, ErrorCallback errorCallback) {
        // Valid when a real client is selected, or when the field is optional; both cases clear
        // the error. With showErrors false, an invalid field just returns false.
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
        if (messages == null || messages.size() <= 0 || messages.get(0).trim().length() <= 0) {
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
     * Undoes every display change made by isFieldValid: the error text, the error-enabled state
     * and the red tint.
     */
    private void hideError() {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        spinner.getBackground().clearColorFilter();
        errorShowing = false;
    }
}
