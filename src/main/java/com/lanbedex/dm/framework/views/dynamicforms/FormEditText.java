/*
 * Builds a labelled text-entry form field: a TextInputLayout (plain Material or DMTextInputLayout,
 * chosen by a boolean resource) wraps an EditText from the overridable createInput and is added to
 * the inherited layout_2 container. The constructor calls initFields before it wires any listener,
 * so subclasses that override initFields or createInput must leave both textInputLayout and input
 * assigned. Validation goes through isFieldValid: the empty and mandatory checks come first, then
 * validateString applies the first validation regex. showError and hideError toggle the error
 * text, a red background tint and the errorShowing flag. A text watcher forwards each edit to an
 * optional DynamicTextFieldWatcher and clears a showing error once the text becomes valid.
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
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.dynamic.DynamicTextFieldWatcher;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.odk.collect.android.views.DMTextInputLayout;

public class FormEditText extends FormWidget implements FormWidget.EditTextField {
    /**
     * Sentence-capitalised plain text; getInputType returns it unless a subclass overrides that
     * method.
     */
    public static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
    private final Context context;
    protected final boolean useMaterial3;
    protected TextInputLayout textInputLayout;
    protected EditText input;
    private final TextWatcher textWatcher;
    /**
     * Set by showError and cleared by hideError; the text watcher re-validates only while this is
     * true, so typing clears an existing error but never raises a new one on its own.
     */
    private boolean errorShowing;
    private final String hint;
    /**
     * -1 means setInputType was never called, so initFields falls back to getInputType().
     */
    private int currentInputType = -1;
    /**
     * Becomes true on the first focus gain; validation on focus loss is skipped until then, so a
     * field the user never entered is not flagged.
     */
    private boolean hasBeenFocused = false;
    private DynamicTextFieldWatcher textFieldWatcher = null;

    /**
     * Same as the full constructor with validation on focus loss turned on.
     */
    public FormEditText(Context context, String propertyName, String hint, SpannableStringBuilder label, boolean mandatory, boolean showError, int position, String resultsKey) {
        this(context, propertyName, hint, label, mandatory, showError, true, position, resultsKey);
    }

    public FormEditText(Context context, String propertyName, String hint, SpannableStringBuilder label, boolean mandatory, boolean showError, boolean validateOnFocusLost, int position, String resultsKey) {
        super(context, propertyName, label, mandatory, position, resultsKey);

        this.context = context;
        this.hint = hint;

        // Must be read before initFields, which picks the layout class and the clear-text icon
        // from it.
        useMaterial3 = context.getResources().getBoolean(R.bool.useMaterial3);

        // Computed up front; below, an empty display text gets a spacer view, otherwise the label
        // becomes the floating hint.
        boolean initialHintIsNull = StringUtil.isNullOrEmpty(getDisplayText());

        // Everything after this dereferences textInputLayout and input, so initFields must assign
        // both.
        initFields(context);

        // Drops any colour filter already on the background, so the only red tint is the one
        // showError applies.
        Drawable drawable = input.getBackground(); // get the current background of input field
        if (drawable != null)
            drawable.clearColorFilter(); // remove all the initially set color filters

        // Every instance gets the same fixed view id.
        int inputId = R.id.form_edit_text_input;
        input.setId(inputId);

        input.setImeOptions(EditorInfo.IME_ACTION_DONE);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // nothing needs to be done here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // nothing needs to be done here
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit is forwarded, whether or not the text is valid.
                if(textFieldWatcher != null){
                    textFieldWatcher.onTextChanged(s.toString());
                }
                // The callback is null here, so if the text is still invalid and showError is
                // true, showError runs again and re-announces the error to accessibility services
                // after each edit.
                if (errorShowing) {
                    if (isFieldValid(s.toString(), showError, null)) {
                        hideError();
                    }
                }
            }
        };

        input.addTextChangedListener(textWatcher);

        // Validate mandatory or regex-checked fields when focus is lost after having been gained
        if (validateOnFocusLost) {
            input.setOnFocusChangeListener((v, hasFocus) -> {
                // The regex list is read on every focus change, so a rule set after construction
                // still applies.
                List<String> validationRegex = getValidationRegex();
                if (isMandatoryField() || (validationRegex != null && !validationRegex.isEmpty())) {
                    if (!hasBeenFocused && hasFocus)
                        hasBeenFocused = true;
                    // Once the field has been entered, every later focus loss validates with
                    // errors shown and no callback.
                    if (hasBeenFocused && !hasFocus)
                        isFieldValid(true);
                }
            });
        }


        // The layout is hidden from accessibility; the input carries the label as its content
        // description instead.
        textInputLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setCounterEnabled(false);
        textInputLayout.setError(null);
        // The hint argument is shown as helper text under the field, not as the floating hint.
        textInputLayout.setHelperText(this.hint);
        if (initialHintIsNull) {
            // Without a label, add an empty placeholder view
            TextView spaceView = new TextView(context);
            // A two-space text keeps a line of height where a label would otherwise sit.
            spaceView.setText("  ");
            spaceView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            layout_2.addView(spaceView);
        } else {
            // The label serves as both the floating hint and the spoken description.
            textInputLayout.setHint(label);
            input.setContentDescription(label);
            input.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onPopulateAccessibilityEvent(host, event);
                }
            });
        }
        textInputLayout.setPadding(0, 0, 0, 0);
        // FormPassword's initFields inflates its layout straight into layout_2, so its layout
        // already has a parent; adding it again would make addView throw IllegalStateException.
        if (textInputLayout.getParent() == null) {
            layout_2.addView(textInputLayout);
        }
    }

    protected void initFields(Context context) {
        // Only the Material3 path gets a clear-text end icon.
        if (useMaterial3) {
            textInputLayout = new TextInputLayout(context);
            textInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
        } else {
            textInputLayout = new DMTextInputLayout(context);
        }

        // The input is built from the layout's own context rather than the parameter, and
        // subclasses can swap in another EditText type through createInput.
        input = createInput(textInputLayout.getContext());
        textInputLayout.addView(input);

        // An input type stored by setInputType takes precedence over the default.
        if (currentInputType == -1) {
            input.setInputType(getInputType());
        } else {
            input.setInputType(currentInputType);
        }
    }

    public void setInputType(int inputType) {
        // Stored so that a later run of initFields reapplies it instead of the default.
        currentInputType = inputType;
        input.setInputType(inputType);
    }

    protected EditText createInput(Context context) {
        return new TextInputEditText(context);
    }

    public void setMaxLines(int maxLines) {
        // The watcher is detached while the field is reconfigured, then reattached at the end.
        input.removeTextChangedListener(textWatcher);
        input.setSingleLine(false);
        // With no Enter action the Enter key inserts a newline instead of acting as Done.
        input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        input.setMaxLines(maxLines);
        input.addTextChangedListener(textWatcher);

        // No clear text button on multiline fields
        textInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
    }

    protected int getInputType() {
        return DEFAULT_INPUT_TYPE;
    }

    private boolean validateString(boolean showError, ErrorCallback callback) {
        // Validation works on the trimmed text, matching what getValue returns.
        String value = input.getText().toString().trim();
        // Uses the first configured validation message, or a generic error string when there is
        // none.
        String errorMsg = getValidationMessage() != null && getValidationMessage().size() > 0 ? getValidationMessage().get(0) : context.getString(R.string.error_occured);

        Pattern pattern;
        Matcher matcher = null;

        boolean regularExpressionIsValid = true;
        try {
            if (getValidationRegex() != null && !getValidationRegex().isEmpty()) {
                // Only the first regex is applied; an invalid pattern fails the field with the
                // validation-exception message instead of throwing.
                pattern = Pattern.compile(getValidationRegex().get(0));
                matcher = pattern.matcher(value);
            }
        } catch (PatternSyntaxException e) {
            errorMsg = context.getString(R.string.dynamic_form_field_validation_exception);
            regularExpressionIsValid = false;
        }

        // Passes when the pattern compiled, the trimmed text is non-empty, and either there is no
        // regex or find() matches somewhere in the text. Example: regex \d accepts "ab1", because
        // it needs only a partial match, not a full one.
        if (regularExpressionIsValid && !value.trim().isEmpty() && (matcher == null || matcher.find())) {
            hideError();
            return true;
        } else {
            if (showError)
                showError(errorMsg, callback);
            return false;
        }
    }

    private void hideError() {
        // Resets everything showError changed; the helper text is cleared, re-enabled, then set
        // back to the hint.
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        Drawable drawable = input.getBackground();
        drawable.clearColorFilter();
        errorShowing = false;
        textInputLayout.setHelperText("");
        textInputLayout.setHelperTextEnabled(true);
        textInputLayout.setHelperText(this.hint);
    }

    @Override
    public String getValue() {
        String value = input.getText().toString();
        // Returns the text without surrounding whitespace; the shown text itself is left as typed.
        return value.trim();
    }

    @Override
    public void setValue(String value) {
        // Remove the listener while we populate the text.. that way there's no error shown
        // when we get here.
        input.removeTextChangedListener(textWatcher);
        // Trim the value that came in to remove extra spaces on either side.
        String shifty = "";
        if (value != null) {
            // A null value becomes an empty field.
            shifty = value.trim();
        }
        input.setText(shifty);
        input.addTextChangedListener(textWatcher);
    }

    @Override
    public void setHint(String text) {
        // Applies only when no hint is set yet, so a label set as the hint in the constructor is
        // never replaced.
        if (StringUtil.isNullOrEmpty(textInputLayout.getHint())) {
            textInputLayout.setHint(text);
            input.setContentDescription(text);
        }
    }

    @Override
    public boolean isErrorShowing() {
        return errorShowing;
    }

    @Override
    public boolean isFieldValid(boolean showError, ErrorCallback callback) {
        // Checks the raw, untrimmed text.
        return isFieldValid(input.getText().toString(), showError, callback);
    }

    private boolean isFieldValid(String inputText, boolean showError, ErrorCallback callback) {
        // Optional and empty is valid, and it clears the flag without calling hideError, so the
        // error text stays until hideError runs.
        if (!isMandatoryField() && inputText.isEmpty()) {
            errorShowing = false;
            return true;
        }
        // Emptiness is tested on the untrimmed text. Example: "   " in a mandatory field is not
        // empty, so it reaches validateString, whose trimmed check fails it with the regex or
        // generic message rather than the mandatory one.
        if (isMandatoryField() && inputText.isEmpty()) {
            if (showError) {
                String error = context.getString(R.string.dynamic_form_mandatory_error);
                showError(error, callback);
            }
            return false;
        }

        return validateString(showError, callback);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Only turning read-only on restyles the input, with a transparent background and the
        // list's primary text colour.
        if (readOnly) {
            input.setBackgroundColor(Color.TRANSPARENT);
            input.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
        }
    }

    private void showError(String errorMessage, ErrorCallback callback) {
        errorShowing = true;
        Drawable drawable = input.getBackground();
        // SRC_IN tints the input's background solid red while the error shows.
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(errorMessage);

        CharSequence hintMessage = textInputLayout.getHint() == null ? "" : textInputLayout.getHint();
        // The spoken form combines the current hint (or "" when none) with the error message.
        String fullErrorMessage = context.getString(R.string.form_error_content_description, hintMessage, errorMessage);
        // With a callback the message is collected for the caller to present; without one it is
        // announced right away.
        if (callback != null) {
            callback.addErrorText(fullErrorMessage);
        } else if (!StringUtil.isNullOrEmpty(fullErrorMessage)) {
            input.announceForAccessibility(fullErrorMessage);
        }
    }

    @Override
    public EditText getInput() {
        return input;
    }

    @Override
    public void forceFocus() {
        // Only requests focus; nothing is validated here.
        input.requestFocus();
    }

    public Context getContext() {
        return this.context;
    }
    public void setTextFieldWatcher(DynamicTextFieldWatcher watcher){
        // Receives each edit from afterTextChanged, but not values set through setValue.
        textFieldWatcher = watcher;
    }
}
