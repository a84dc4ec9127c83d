/*
 * Password field that replaces the text field built by its superclass with an inflated password
 * layout containing a visibility toggle and a strength indicator. The entityName argument goes
 * into the superclass hint slot, so it shows as helper text. An optional PasswordChangeListener is
 * consulted before the inherited checks in isFieldValid, and when one is set a second text watcher
 * runs it on each edit, next to the superclass watcher.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.material.textfield.TextInputLayout;

import org.odk.collect.android.views.password.PasswordStrengthIndicator;

public class FormPassword extends FormEditText {


    /**
     * Root of the inflated layout; showStrengthIndicator finds the indicator inside it.
     */
    private View view;
    /**
     * The initializer runs after the superclass constructor has already called initFields, so the
     * password starts hidden either way.
     */
    private boolean passwordVisible = false;
    /**
     * Kept separate from the superclass watcher, so both stay attached while a listener is set.
     */
    private TextWatcher textWatcher;
    private PasswordChangeListener passwordChangeListener;

    /**
     * Interface to listen to password text changes. If set, its validation runs first and
     * FormEditText validation only runs when it reports no error.
     *
     */
    public interface PasswordChangeListener {
        /**
         * @return error string, or null or empty String when valid.
         */
        String validatePassword(String id, String password);
    }

    public FormPassword(Context context, String id, String entityName, SpannableStringBuilder label, boolean mandatory, boolean showError, int position, String resultIndexKey) {
        super(context, id, entityName, label, mandatory, showError, position, resultIndexKey);
    }


    @Override
    public boolean isFieldValid(boolean showError, ErrorCallback callback) {
        if (passwordChangeListener != null) {
            // The listener sees the trimmed value together with the field's property name.
            String error = passwordChangeListener.validatePassword(getPropertyName(), getValue());
            if (StringUtil.isNullOrEmpty(error)) {
                return super.isFieldValid(showError, callback);
            } else {
                // The listener's error is set directly rather than through showError, so it
                // appears even when showError is false, with no red tint, no accessibility
                // announcement and no change to errorShowing.
                textInputLayout.setError(error);
                textInputLayout.setErrorEnabled(true);
                if (callback != null) {
                    callback.addErrorText(error);
                }
                return false;
            }

        }

        return super.isFieldValid(showError, callback);
    }

    @Override
    protected void initFields(Context context) {
        // Inflated with attach set to true, so the layout is already inside layout_2 and the
        // constructor's parent check skips adding it again; the input is the layout's own
        // EditText, not one from createInput.
        view = LayoutInflater.from(context).inflate(R.layout.password_field, layout_2, true);
        textInputLayout = (TextInputLayout) view.findViewById(R.id.password_text_input_layout);
        input = textInputLayout.getEditText();

        textInputLayout.setErrorIconDrawable(null);
        textInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        // Each tap flips the visibility and reapplies the input type and icon.
        textInputLayout.setEndIconOnClickListener(view -> {
            passwordVisible = !passwordVisible;
            updateInputType();
        });

        // Sets the initial hidden input type here; currentInputType and getInputType are not
        // consulted by this method.
        updateInputType();
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    private void updateInputType(){
        if(passwordVisible){
            textInputLayout.setEndIconDrawable(R.drawable.ic_visibility_off);
            // Visible mode is plain text; hidden mode adds the password variation, which masks the
            // characters.
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
            textInputLayout.setEndIconDrawable(R.drawable.ic_visibility);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     Shows or hides the password strength indicator.
     **/
    public void showStrengthIndicator(boolean show) {
        PasswordStrengthIndicator helper = view.findViewById(R.id.password_strength_indicator);
        if (show) {
            // The indicator is attached to the input each time it is shown; hiding only sets it to
            // GONE.
            helper.attachToEditText(input);
            helper.setVisibility(View.VISIBLE);
        } else {
            helper.setVisibility(View.GONE);
        }
    }


    public void setPasswordChangeListener(PasswordChangeListener passwordChangeListener) {
        this.passwordChangeListener = passwordChangeListener;
        // A previous watcher is removed first, so replacing the listener never leaves two password
        // watchers; passing null only detaches.
        if (textWatcher != null)
            input.removeTextChangedListener(textWatcher);

        if (passwordChangeListener == null)
            return;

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
                String error = passwordChangeListener.validatePassword(getPropertyName(), s.toString());
                if (StringUtil.isNullOrEmpty(error)) {
                    // When the listener accepts the text, isFieldValid runs the full check, which
                    // asks the listener again and then applies the inherited mandatory and regex
                    // rules with errors shown.
                    isFieldValid(true);
                } else {
                    // Otherwise the listener's error is shown straight away on every edit.
                    textInputLayout.setError(error);
                    textInputLayout.setErrorEnabled(true);
                }
            }
        };
        input.addTextChangedListener(textWatcher);

    }

}
