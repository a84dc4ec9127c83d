/*
 * Abstract base for form fields whose value is chosen in a dialog rather than typed. The
 * constructor reads the useMaterial3 boolean resource and builds one of two views: a Material 3
 * layout inflated from XML, or a legacy TextInputLayout built in code. Both are returned as a
 * TextInputComponents pair, wrapped in a FrameLayout and added to the inherited layout. Taps on
 * the non-editable text view lead to the subclass's showPickerDialog. Subclasses show the chosen
 * text through setEditTextValue and supply validateValue, which isFieldValid reaches only for
 * non-empty text. showError and hideError keep errorShowing in step with the layout's error state.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbedex.dm.core.data.DeviceUtil;
import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

import org.odk.collect.android.views.DMTextInputLayout;

public abstract class FormPicker extends FormWidget {

    /**
     * Minimum gap, in milliseconds, between two accepted taps on the legacy picker; onClick
     * ignores taps that come sooner.
     */
    private static final long MILLIS_CLICK_DELAY = 500;

    /**
     * Assigned once in the constructor from the useMaterial3 resource. It selects the
     * view-building path and whether setHint hides the end icon.
     */
    protected final boolean useMaterial3;

    private final Context context;
    private final TextInputLayout textInputLayout;
    private final TextView editText;
    private final String hint;
    private boolean errorShowing;
    private String contentDescription;

    /**
     * Epoch milliseconds of the latest legacy tap. Starting at 0 means the first tap is always far
     * more than 500 ms later, so it is never skipped.
     */
    private long lastClickStamp = 0L;

    public FormPicker(Context context, String key, String hint, SpannableStringBuilder title, boolean mandatory,
                      int order, String value) {
        super(context, key, title, mandatory, order, value);

        this.context = context;
        this.hint = hint;

        TextInputComponents textInputComponents;
        // The assignment inside the condition both sets the final field and picks the path. It is
        // the field's only assignment, as Java requires for a final field.
        if (useMaterial3 = context.getResources().getBoolean(R.bool.useMaterial3)) {
            textInputComponents = setupMaterial3Picker(title);
        } else {
            textInputComponents = setupLegacyPicker(title);
        }

        textInputLayout = textInputComponents.layout();
        editText = textInputComponents.editText();

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(textInputLayout);

        layout.addView(frameLayout);
    }

    /**
     * Inflates the Material 3 picker and wires it up. The text view is not focusable, so a click
     * calls showPickerDialog directly, with no keyboard and no debounce. The end icon clears the
     * text and calls onFieldCleared, and a text watcher shows that icon only while there is text.
     */
    @SuppressLint("ClickableViewAccessibility")
    private TextInputComponents setupMaterial3Picker(SpannableStringBuilder title) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_picker_input, null);

        TextInputLayout textInputLayout = view.findViewById(R.id.form_picker_input_layout);
        TextInputEditText editText = view.findViewById(R.id.edit_text);

        int fieldIcon = getFieldDrawable();
        // A zero return means the subclass supplies no icon, so none is set; the legacy path
        // passes the value on without this check.
        if (fieldIcon != 0) textInputLayout.setStartIconDrawable(fieldIcon);

        editText.setFocusable(false);
        editText.setOnClickListener(v -> showPickerDialog());

        // Emptying the text also fires the watcher below, which hides this same icon again.
        textInputLayout.setEndIconOnClickListener((v) -> {
            editText.setText("");
            onFieldCleared();
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, text "Smith" makes the clear icon visible, and clearing it to ""
                // hides the icon.
                boolean shouldShowClearIcon = !s.toString().isEmpty();
                textInputLayout.setEndIconVisible(shouldShowClearIcon);
            }
        });

        textInputLayout.setHint(title.toString());
        textInputLayout.setHelperText(hint);

        return new TextInputComponents(textInputLayout, editText);
    }

    /**
     * Builds the legacy picker in code. A clear icon is added only when canClear() is true, and
     * clicking it calls setValue(null). The edit text accepts no typing: it has input type
     * TYPE_NULL, no key listener and no cursor. Taps reach onClick through a touch listener
     * instead of a click listener.
     */
    private TextInputComponents setupLegacyPicker(SpannableStringBuilder title) {
        DMTextInputLayout textInputLayout = new DMTextInputLayout(context);
        TextInputEditText editText = new TextInputEditText(textInputLayout.getContext());

        if (canClear()) {
            textInputLayout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            textInputLayout.setEndIconOnClickListener((v) -> setValue(null));
        }

        textInputLayout.setStartIconDrawable(getFieldDrawable());

        editText.setAccessibilityDelegate(new View.AccessibilityDelegate());
        editText.setInputType(InputType.TYPE_NULL);
        editText.setKeyListener(null);
        editText.setCursorVisible(false);
        // Returning true on ACTION_UP consumes the release, so the view's default click handling
        // does not also run. All other actions return false and pass through.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClick(context);
                return true;
            }
            return false;
        });
        editText.setClickable(false);

        // The background can be null, hence the check; clearing the filter drops any tint it
        // carried.
        Drawable background = editText.getBackground();
        if (background != null) {
            background.clearColorFilter();
        }

        textInputLayout.addView(editText);

        textInputLayout.setClickable(false);
        textInputLayout.setHelperText(hint);
        textInputLayout.setHint(title.toString());

        // Hides the layout and all of its descendants from accessibility services.
        textInputLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        return new TextInputComponents(textInputLayout, editText);
    }

    /**
     * The default 0 means no start icon; subclasses return a drawable resource id to show one.
     */
    protected int getFieldDrawable() {
        return 0;
    }

    /**
     * Runs after the Material 3 clear icon empties the text; the default does nothing.
     */
    protected void onFieldCleared() {
    }

    /**
     * Read only by the legacy path; the default false leaves out the clear icon.
     */
    protected boolean canClear() {
        return false;
    }

    /**
     * Debounces taps. For example, taps at 1000 and 1300 ms are 300 ms apart, which is under 500,
     * so the second is skipped. The stamp is updated even for skipped taps, so a run of taps each
     * under 500 ms apart skips all but the first. The keyboard is hidden only when the context is
     * an Activity.
     */
    private void onClick(Context context) {
        long clickStamp = new Date().getTime();
        boolean skip = clickStamp - lastClickStamp < MILLIS_CLICK_DELAY;
        lastClickStamp = clickStamp;
        if (!skip) {
            if (context instanceof Activity) {
                DeviceUtil.toggleKeyboard(false, (Activity) context);
            }
            showPickerDialog();
        }
    }

    protected abstract void showPickerDialog();

    protected TextView getEditText() {
        return editText;
    }

    /**
     * Stores the description and applies it to the edit text; a later setEditTextValue replaces
     * the edit text's description.
     */
    void setEditTextContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
        editText.setContentDescription(contentDescription);
    }

    /**
     * Builds the spoken description from the display text plus the value. For example, display
     * text "Start" and value "Monday" give "Start. Monday", while a null or empty value leaves
     * just "Start". The result is applied to both the outer layout and the edit text.
     */
    void setEditTextValue(String value) {
        TextView editText = getEditText();
        editText.setText(value);
        String contentDescription = getDisplayText().toString();
        if (!StringUtil.isNullOrEmpty(value)) {
            contentDescription += ". " + value;
        }
        layout.setContentDescription(contentDescription);
        editText.setContentDescription(contentDescription);
    }

    @Override
    public void setHint(String hint) {
        if (StringUtil.isNullOrEmpty(textInputLayout.getHint())) {
            textInputLayout.setHint(hint);
            editText.setContentDescription(hint);
            if (useMaterial3) {
                textInputLayout.setEndIconVisible(false);
            }
        }
    }

    @Override
    public boolean isErrorShowing() {
        return errorShowing;
    }

    @Override
    public boolean isFieldValid(boolean showErrors, ErrorCallback callback) {
        // True when the text is empty or only whitespace.
        boolean initialValueSet = editText.getText().toString().trim().isEmpty();
        // Empty text fails with the generic mandatory message when the field is mandatory, and
        // otherwise passes with the error cleared. Only non-empty text is handed to validateValue.
        if (initialValueSet && isMandatoryField()) {
            showError(context.getString(R.string.dynamic_form_mandatory_error), callback);
            return false;
        }

        if (initialValueSet && !isMandatoryField()) {
            hideError();
            return true;
        }

        return validateValue(callback);
    }

    protected abstract boolean validateValue(ErrorCallback callback);

    /**
     * The helper text is blanked, re-enabled and set back to the hint, so the hint line shows
     * again once the error is removed.
     */
    protected void hideError() {
        errorShowing = false;

        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        editText.getBackground().clearColorFilter();
        textInputLayout.setHelperText("");
        textInputLayout.setHelperTextEnabled(true);
        textInputLayout.setHelperText(hint);
    }

    /**
     * Tints the background red and shows the message in the layout. The spoken text is formatted
     * from the layout hint and the message. With a callback, that text is handed over for
     * collection; without one, it is announced at once when non-empty.
     */
    protected void showError(String text, ErrorCallback callback) {
        errorShowing = true;

        editText.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(text);

        CharSequence hint = textInputLayout.getHint();
        // A null hint becomes "", so the format string gets an empty argument instead of the text
        // "null".
        if (hint == null) {
            hint = "";
        }
        String fullErrorText = context.getString(R.string.form_error_content_description, hint, text);
        if (callback != null) {
            callback.addErrorText(fullErrorText);
        } else {
            if (!StringUtil.isNullOrEmpty(fullErrorText)) {
                textInputLayout.announceForAccessibility(fullErrorText);
            }
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);

        // Only the true case changes styling; passing false leaves the background and text colour
        // as they are.
        if (readOnly) {
            // remove background
            editText.setBackgroundColor(Color.TRANSPARENT);
            editText.setTextColor(ContextCompat.getColor(context, R.color.list_primary_text));
        }
    }

    /**
     * Lets each setup method return the layout and its text view together, so the constructor can
     * assign both final fields from one call.
     */
    private record TextInputComponents(TextInputLayout layout, TextView editText) {
    }
}
