/*
 * Wraps an EditText inflated from a configurable layout and lets the user switch it between masked
 * and plain input. The switch is either a CheckableImageButton or, when that button is absent, the
 * end icon of a visible password TextInputLayout. XML attributes choose a password or plain start,
 * numeric or text input, a hint, and whether the toggle shows. The passwordVisible flag holds the
 * current mode; the shared click listener sets the input type and icons from it and then inverts
 * it. Text, listeners and enabled state are passed through to the inner views.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.framework.R;
import com.google.android.material.textfield.TextInputLayout;

import org.odk.collect.android.views.CheckableImageButton;

public class VisibilityToggleEditText extends RelativeLayout {
    /**
     * True while the text is shown in plain form. It is set in the constructor from isPassword and
     * inverted after every toggle.
     */
    private boolean passwordVisible;
    private final EditText editText;
    private final CheckableImageButton imageView;
    private final TextInputLayout passwordInputLayout;
    private final TextInputLayout usernameInputLayout;
    private final boolean isPassword;
    private final boolean isNumeric;
    private final View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageView != null) {
                // The checked state is set to the mode being switched to, so a masked field
                // (false) makes the button checked.
                imageView.setChecked(!passwordVisible);
            }

            // Update the end icon of the material password field
            TextInputLayout textInputLayout = findViewById(R.id.login_password_input_layout);
            if (textInputLayout != null && textInputLayout.getVisibility() == VISIBLE) {
                if (passwordVisible) {
                    textInputLayout.setEndIconDrawable(R.drawable.ic_visibility);
                } else {
                    textInputLayout.setEndIconDrawable(R.drawable.ic_visibility_off);
                }
            }

            // The new input type is chosen from the old flag, so the flag must be inverted only
            // afterwards, as on the last line.
            if (passwordVisible) {
                setPasswordInputType();
            } else {
                setVisibleInputType();
            }

            passwordVisible = !passwordVisible;
        }
    };

    public VisibilityToggleEditText(Context context) {
        this(context, null);
    }

    public VisibilityToggleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisibilityToggleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.VisibilityToggleEditText,
                0, 0);

        isPassword = a.getBoolean(R.styleable.VisibilityToggleEditText_isPassword, false);
        boolean showToggle = a.getBoolean(R.styleable.VisibilityToggleEditText_showToggle, false);
        isNumeric = a.getBoolean(R.styleable.VisibilityToggleEditText_isNumeric, false);
        String hint = a.getString(R.styleable.VisibilityToggleEditText_hint);
        // Without a fieldLayout attribute the action_bar_item layout is inflated. Whatever layout
        // is used must contain visibility_toggle_edit_text, or the following lines throw a
        // NullPointerException.
        int layout = a.getResourceId(R.styleable.VisibilityToggleEditText_fieldLayout, R.layout.action_bar_item);
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layout, this, true);
        editText = findViewById(R.id.visibility_toggle_edit_text);
        editText.setTypeface(Typeface.DEFAULT);

        // Set initial mode for input type
        if (isPassword) {
            // Password fields start masked and all others start plain. A non-numeric, non-password
            // field therefore gets the visible-password text variation.
            passwordVisible = false;
            setPasswordInputType();
        } else {
            passwordVisible = true;
            setVisibleInputType();
        }

        imageView =  findViewById(R.id.visibility_toggle_icon);
        passwordInputLayout = findViewById(R.id.login_password_input_layout);
        usernameInputLayout = findViewById(R.id.login_username_input_layout);
        // The hint, icon and toggle visibility are applied only when the layout has the button.
        // Otherwise the hint attribute goes unused, and the listener is attached to the password
        // layout's end icon only if that layout is visible at this moment.
        if (imageView != null) {
            editText.setHint(hint);
            editText.setHintTextColor(ContextCompat.getColor(context, R.color.login_field_hint));

            if (isPassword && isNumeric) {
                editText.setContentDescription(editText.getHint());
            }

            imageView.setContentDescription(context.getString(R.string.content_description_visibility_toggle));
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_password_eye));

            if (showToggle) {
                imageView.setChecked(false);
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }


            imageView.setOnClickListener(iconClickListener);
        } else if (passwordInputLayout != null && passwordInputLayout.getVisibility() == VISIBLE) {
            passwordInputLayout.setEndIconOnClickListener(iconClickListener);
        }
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
    
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
    	editText.setOnEditorActionListener(listener);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables the inner field and whichever of the button and the two input
        // layouts exist. The container keeps its own enabled state because super is not called.
        getEditText().setEnabled(enabled);

        if (imageView != null) {
            imageView.setEnabled(enabled);
        }
        
        if (passwordInputLayout != null) {
            passwordInputLayout.setEnabled(enabled);
        }
        
        if (usernameInputLayout != null) {
            usernameInputLayout.setEnabled(enabled);
        }
    }

    private int getInputTypeClass() {
        return (isNumeric ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    private int getPasswordInputType() {
        return (isNumeric ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private int getVisibleInputType() {
        // Plain mode uses the visible-password variation for text and the normal number variation
        // for numbers.
        return (isNumeric ? InputType.TYPE_NUMBER_VARIATION_NORMAL : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    private void setPasswordInputType() {
        setInputType(getInputTypeClass() | getPasswordInputType());
    }

    private void setVisibleInputType() {
        setInputType(getInputTypeClass() | getVisibleInputType());
    }

    private  void setInputType(int inputType) {
        // The selection is saved and restored because changing the input type can move the cursor.
        // The typeface is reset because password variations can switch it to monospace.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        editText.setInputType(inputType);
        editText.setSelection(start, end);

        editText.setTypeface(Typeface.DEFAULT);
    }
}
