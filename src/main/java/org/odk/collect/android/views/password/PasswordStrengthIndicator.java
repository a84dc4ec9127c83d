/*
 * Combines three strength segments and a text label into one horizontal bar that rates a password
 * as it is typed into an EditText. attachToEditText hooks a TextWatcher to the field. After each
 * edit, showStrength asks PasswordStrengthValidator for a rating. It then passes that rating to
 * every segment and shows the matching label. The constructor inflates the layout and looks up the
 * segment and label views by id, so the layout must contain those four ids.
 */
package org.odk.collect.android.views.password;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.odk.collect.android.R;

public class PasswordStrengthIndicator extends LinearLayout {

    private final TextView textView;
    private final PasswordStrengthBlock weakView;
    private final PasswordStrengthBlock moderateView;
    private final PasswordStrengthBlock strongView;

    private final PasswordStrengthValidator validator;

    /**
     * Only afterTextChanged acts. It animates because the change comes from the user typing.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showStrength(s.toString(), true);
        }
    };

    public PasswordStrengthIndicator(Context context) {
        this(context, null);
    }

    public PasswordStrengthIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordStrengthIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout's children are added to this LinearLayout, and
        // findViewById searches them.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.password_strength_indicator, this, true);

        weakView = view.findViewById(R.id.password_strength_weak);
        moderateView = view.findViewById(R.id.password_strength_moderate);
        strongView = view.findViewById(R.id.password_strength_strong);
        textView = view.findViewById(R.id.password_strength_text);

        // The divider is drawn only between children, which spaces the segments apart.
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.password_strength_divider));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setGravity(Gravity.CENTER_VERTICAL);

        // The validator is built once per indicator, and its patterns are read from the config at
        // that point.
        validator = new PasswordStrengthValidator(context);
    }

    /**
     * Removing the watcher before adding it keeps it from being registered twice when this is
     * called again for the same field.
     */
    public void attachToEditText(EditText editText) {
        editText.removeTextChangedListener(passwordWatcher);
        editText.addTextChangedListener(passwordWatcher);
        // The current text is shown at once without animation. The segments have not been painted
        // yet, so they would skip the fade anyway.
        showStrength(editText.getText().toString(), false);
    }

    /**
     * Each segment receives its own level plus the overall rating and decides for itself whether
     * to light up.
     */
    private void showStrength(String password, boolean animate) {
        PasswordValidation validation = validator.validate(password);
        PasswordStrength passwordStrength = validation.getPasswordStrength();
        weakView.setActive(PasswordStrength.WEAK, passwordStrength, animate);
        moderateView.setActive(PasswordStrength.MODERATE, passwordStrength, animate);
        strongView.setActive(PasswordStrength.STRONG, passwordStrength, animate);
        textView.setText(validation.getText());
    }
}
