package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanbedex.dm.framework.db.Client;
import com.lanbedex.dm.framework.models.FormField;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of a dynamic form: its layout, its value, its validation and its metadata. The form
 * generator creates a widget for each field, fills in the value and asks it to validate.
 */
public abstract class FormWidget {

    /**
     * Collects the error texts of the fields that fail validation.
     */
    public interface ErrorCallback {
        void addErrorText(String errorMessage);
    }

    /**
     * A widget whose input is an edit text.
     */
    public interface EditTextField {
        EditText getInput();
    }

    /**
     * A widget that opens a screen of its own, e.g. to pick a value.
     */
    public interface FormScreenGenerator {
        /**
         * @param pauseTimer whether the screen it opens pauses the session timer
         */
        void setPauseTimer(boolean pauseTimer);
    }

    /**
     * The widget's view: the outer layout holds the field layout {@link #layout_2}.
     */
    protected final LinearLayout layout;
    protected final LinearLayout layout_2;

    private final String propertyName;
    private final SpannableStringBuilder displayText;
    private final boolean mandatoryField;
    private final int position;
    private final String resultsKey;

    private FormField formField;
    private int priority;
    private List<String> validationMessage = new ArrayList<>();
    private List<String> validationRegex = new ArrayList<>();

    /**
     * @param propertyName the id of the field, the key of its value
     * @param label        the label shown for the field
     * @param mandatory    whether the field must have a value
     * @param position     the position of the field on the form; also the request code of the
     *                     screens it opens
     * @param resultsKey   the key under which the screens it opens return their result
     */
    public FormWidget(Context context, String propertyName, SpannableStringBuilder label, boolean mandatory,
                      int position, String resultsKey) {
        this.propertyName = propertyName;
        this.displayText = label;
        this.mandatoryField = mandatory;
        this.position = position;
        this.resultsKey = resultsKey;

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout_2 = new LinearLayout(context);
        layout_2.setOrientation(LinearLayout.VERTICAL);
        layout.addView(layout_2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public abstract String getValue();

    public abstract void setValue(String value);

    public abstract void setHint(String hint);

    public abstract boolean isErrorShowing();

    /**
     * @param showError whether a failing field shows its error
     * @param callback  receives the error texts; may be null
     * @return whether the value of the field is valid
     */
    public abstract boolean isFieldValid(boolean showError, ErrorCallback callback);

    public boolean isFieldValid(boolean showError) {
        return isFieldValid(showError, null);
    }

    /**
     * @return the value stored for the field when the form is saved
     */
    public String getPersistedValue() {
        return getValue();
    }

    /**
     * Lets the widget add to the metadata saved with its value; by default it adds nothing.
     */
    public Object updateMetaData(Object metaDataInput) {
        return metaDataInput;
    }

    /**
     * Gives the widget the current clients of the form; widgets that list clients override it.
     */
    public void updateClients(List<Client> clients) {
    }

    /**
     * Receives the result of a screen the widget opened with its position as the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Disables the field's views when the form is only viewed.
     */
    public void setReadOnly(boolean readOnly) {
        setEnabled(layout_2, !readOnly);
    }

    private static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public void forceFocus() {
        layout_2.requestFocus();
    }

    /**
     * @return whether the form adds the standard item padding around this widget's view
     */
    public boolean addExtraPadding() {
        return true;
    }

    public View getView() {
        return layout;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public SpannableStringBuilder getDisplayText() {
        return displayText;
    }

    public boolean isMandatoryField() {
        return mandatoryField;
    }

    public int getPosition() {
        return position;
    }

    public String getResultsKey() {
        return resultsKey;
    }

    public FormField getFormField() {
        return formField;
    }

    public void setFormField(FormField formField) {
        this.formField = formField;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<String> getValidationMessage() {
        return validationMessage;
    }

    public void setValidationMessage(List<String> validationMessage) {
        this.validationMessage = validationMessage;
    }

    public List<String> getValidationRegex() {
        return validationRegex;
    }

    public void setValidationRegex(List<String> validationRegex) {
        this.validationRegex = validationRegex;
    }
}
