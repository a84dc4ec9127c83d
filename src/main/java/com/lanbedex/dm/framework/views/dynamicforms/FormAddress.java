/*
 * Builds an address input inside a text input layout, choosing Material 3 or legacy styling from a
 * resource flag, and keeps the tag map of a picked suggestion as metadata. Any edit that passes
 * through the text watcher drops that metadata. setValue detaches the watcher, so text set in code
 * keeps it. Validation fails only for a blank mandatory field, and once an error is shown every
 * edit revalidates. updateMetaData turns the suggestion's latitude and longitude into a
 * coordinates entry for the caller.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.AddressTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.odk.collect.android.views.DMTextInputLayout;

public class FormAddress extends FormWidget implements FormWidget.EditTextField {

    /**
     * Keys written into a picked suggestion's tag map: whether a suggestion was chosen and how
     * many suggestions the adapter held at that moment.
     */
    public static final String SUGGESTION_SELECTED = "suggestionSelected";
    public static final String SUGGESTION_COUNT = "suggestionCount";

    private final Context context;

    private final TextInputLayout textInputLayout;

    private final AddressTextView input;
    /**
     * Tag map of the last picked suggestion. It is null after any watched edit, and updateMetaData
     * reads coordinates from it.
     */
    private HashMap<String, Object> metaData;
    /**
     * Set by showError and cleared by hideError. afterTextChanged revalidates only while it is
     * true, so no error appears while the user types into a field that was never flagged.
     */
    private boolean errorShowing;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Once the text is edited it no longer matches the picked suggestion, so that
            // suggestion's coordinates must not be reported.
            metaData = null;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (errorShowing) {
                // Passes a null callback, so a new error is announced for accessibility right
                // away, and an existing error clears as soon as the text is no longer blank.
                isFieldValid(true, null);
            }
        }
    };

    public FormAddress(Context context, String questionDef, SpannableStringBuilder label,
                       boolean is_mandatory_field, int position, String reformattedLabel) {
        super(context, questionDef, label, is_mandatory_field, position, reformattedLabel);
        this.context = context;
        boolean useMaterial3 = this.context.getResources().getBoolean(R.bool.useMaterial3);

        if (useMaterial3) {
            this.textInputLayout = new TextInputLayout(context);
            textInputLayout.setStartIconDrawable(R.drawable.ic_address_field_leading);
            textInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
        } else {
            // Use DMTextInputLayout as it holds the hint text and error view
            Context themeContext = new ContextThemeWrapper(context, R.style.dynamic_layout_edittext);
            this.textInputLayout = new DMTextInputLayout(themeContext);
        }

        // The input is created with a themed context so its style matches the layout
        this.input = useMaterial3
            ? new AddressTextView(new ContextThemeWrapper(context, R.style.Widget_Material3_TextInputLayout_OutlinedBox_ExposedDropdownMenu))
            : new AddressTextView(textInputLayout.getContext());
        // The view's tag is kept by reference, so the two keys added below also change the map
        // that the suggestion view holds.
        input.setOnItemClickListener((adapterView, view, i, l) -> {
            final Object tag = view.getTag();
            if (tag instanceof Map) {
                metaData = (HashMap<String, Object>) tag;
                metaData.put(SUGGESTION_SELECTED, true);

                ListAdapter adapter = input.getAdapter();
                if (adapter != null) {
                    metaData.put(SUGGESTION_COUNT, adapter.getCount());
                }
            }
        });
        this.input.setId(ViewUtil.generateViewId(position));
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Removes any tint from the default background so it starts neutral; showError tints it
        // red and hideError clears the tint again.
        final Drawable background = input.getBackground();
        if (background != null) {
            background.clearColorFilter();
        }

        textInputLayout.addView(input);
        this.layout_2.addView(textInputLayout);

        // The label becomes the hint, and the content description, only if the layout has no hint
        // yet.
        setHint(label.toString());
        input.addTextChangedListener(textWatcher);
    }

    @Override
    public void setHint(String hint) {
        CharSequence textHint = textInputLayout.getHint();
        if (StringUtil.isNullOrEmpty(textHint)) {
            textInputLayout.setHint(hint);
            input.setContentDescription(hint);
        }
    }

    protected void showError(String error, ErrorCallback errorCallback) {
        errorShowing = true;
        input.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(error);
        // A null hint becomes an empty string, so the error description always has a field title
        // to format.
        CharSequence fieldTitle = textInputLayout.getHint();
        if (fieldTitle == null) {
            fieldTitle = "";
        }
        String announcement = context.getString(R.string.form_error_content_description, fieldTitle, error);
        // With a callback, the text goes to the caller to collect instead of being announced right
        // away.
        if (errorCallback == null) {
            if (!StringUtil.isNullOrEmpty(announcement)) {
                textInputLayout.announceForAccessibility(announcement);
            }
        } else {
            errorCallback.addErrorText(announcement);
        }
    }

    @Override
    public boolean isErrorShowing() {
        return errorShowing;
    }

    @Override
    public String getValue() {
        return input.getText().toString();
    }

    @Override
    public void setValue(String s) {
        input.removeTextChangedListener(textWatcher);
        input.setText(s);
        input.addTextChangedListener(textWatcher);
    }

    private void hideError() {
        errorShowing = false;
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        input.getBackground().clearColorFilter();
    }

    @Override
    public boolean isFieldValid(boolean scrollToInvalid, ErrorCallback errorCallback) {

        // Whitespace counts as empty. For example, "   " in a mandatory field fails with the
        // mandatory error, while in an optional field it passes and hides any error.
        boolean valueIsEmpty = input.getText().toString().trim().isEmpty();

        if (valueIsEmpty) {
            if (isMandatoryField()) {
                String errorText = context.getString(R.string.dynamic_form_mandatory_error);
                showError(errorText, errorCallback);
                return false;
            } else {
                hideError();
                return true;
            }
        } else {
            hideError();
            return true;
        }
    }

    @Override
    public EditText getInput() {
        return input;
    }

    public HashMap<String, Object> getMetaData() {
        return metaData;
    }

    /**
     * Entries are added to the given map when it is a Map, which changes that same object, and
     * otherwise to a new one. Example: metadata with latitude 52.1 and longitude 4.3 yields a
     * "coordinates" entry holding both. If either value is missing, or no suggestion was picked,
     * the map comes back without it. No other metadata keys are copied.
     */
    @Override
    public Object updateMetaData(Object metaDataInput) {
        Map<String, Object> values;

        if (metaDataInput instanceof Map) {
            values = (Map<String, Object>) metaDataInput;
        } else {
            values = new HashMap<>();
        }

        if (metaData != null) {
            final Object latitude = metaData.get("latitude");
            final Object longitude = metaData.get("longitude");
            if (longitude != null && latitude != null) {
                Map<String, Double> coordinatesMap = new HashMap<>();
                coordinatesMap.put("latitude", (Double) latitude);
                coordinatesMap.put("longitude", (Double) longitude);
                values.put("coordinates", coordinatesMap);
            }
        }

        return values;
    }
}
