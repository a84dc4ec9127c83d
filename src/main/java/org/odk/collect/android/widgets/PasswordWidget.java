/*
 * Inflates a password field with an eye toggle that shows or hides the text, fills it with the
 * saved answer and answers with its text. The strength indicator is attached to the field only
 * when the question is editable and its appearance contains "strength-indicator"; otherwise it is
 * hidden. readOnly is set once in the constructor and also decides whether setFocus shows the
 * keyboard.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.logic.AppearanceParser;
import org.odk.collect.android.views.password.PasswordStrengthIndicator;

/**
 * A password, hidden unless the eye icon shows it. With the "strength-indicator" appearance the
 * strength of the password is shown while it is typed.
 */
public class PasswordWidget extends QuestionWidget {

    /**
     * Package-private, so PasswordConfirmWidget checks the same appearance for its own screen.
     */
    static final String STRENGTH_INDICATOR_APPEARANCE = "strength-indicator";

    private final EditText passwordView;
    private final boolean readOnly;

    public PasswordWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);

        readOnly = prompt.isReadOnly() || readOnlyOverride;

        // Inflated without attaching to this widget, so it can be added below with its own start
        // margin.
        View view = LayoutInflater.from(context).inflate(R.layout.password_field, this, false);
        TextInputLayout textInputLayout = view.findViewById(R.id.password_text_input_layout);
        passwordView = view.findViewById(R.id.password_edittext);
        // The password variation hides the typed characters until the end icon shows them.
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        textInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);

        String answer = prompt.getAnswerText();
        if (answer != null) {
            passwordView.setText(answer);
        }

        PasswordStrengthIndicator strengthIndicator = view.findViewById(R.id.password_strength_indicator);
        // A read-only field never shows the indicator, even when the appearance asks for it.
        if (!readOnly && AppearanceParser.appearanceContainsElement(prompt.getAppearanceHint(), STRENGTH_INDICATOR_APPEARANCE)) {
            strengthIndicator.attachToEditText(passwordView);
            strengthIndicator.setVisibility(VISIBLE);
        } else {
            strengthIndicator.setVisibility(GONE);
        }

        // Disabled and not focusable, so the saved password can be neither edited nor focused.
        if (readOnly) {
            passwordView.setEnabled(false);
            passwordView.setFocusable(false);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.edittext_padding_start));
        addView(view, params);
    }

    @Override
    public IAnswerData getAnswer() {
        // Focus is cleared before the text is read.
        clearFocus();

        String password = passwordView.getText().toString();
        // An empty field gives null, not an empty StringData.
        return password.isEmpty() ? null : new StringData(password);
    }

    @Override
    public void setFocus(Context context) {
        passwordView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested even on a read-only field, but the keyboard is shown only when the
        // field can be edited and the input service exists.
        if (inputManager != null && !readOnly) {
            inputManager.showSoftInput(passwordView, 0);
        }
    }
}
