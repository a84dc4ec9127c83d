package org.odk.collect.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.logic.AppearanceParser;
import org.odk.collect.android.views.ButtonBuilder;

/**
 * A password set on a screen of its own, where it is typed twice. The screen is opened through
 * the PasswordConfirmListener the application sets on Collect, and the password comes back as
 * the widget's binary data.
 */
public class PasswordConfirmWidget extends QuestionWidget implements IBinaryWidget {

    /**
     * Opens the screen that sets the password: title, the current password (or null) and whether
     * to show the strength of the new one.
     */
    public interface PasswordConfirmListener {
        void launch(Context context, String title, String password, boolean includeStrengthIndicator);
    }

    private final TextView passwordStateView;
    private String password;

    public PasswordConfirmWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);

        password = prompt.getAnswerText();
        boolean readOnly = prompt.isReadOnly() || readOnlyOverride;

        passwordStateView = new AppCompatTextView(context);
        passwordStateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, answerFontSize);
        showPasswordState();
        addView(passwordStateView);

        PasswordConfirmListener listener = Collect.getInstance().getPasswordConfirmListener();
        Button button = new ButtonBuilder(context)
                .withTextResource(R.string.set_password)
                .withParent(this)
                .readOnly(readOnly || listener == null)
                .build();
        button.setOnClickListener(v -> {
            Collect.getInstance().getFormController().setIndexWaitingForData(prompt.getIndex());
            boolean strengthIndicator = AppearanceParser.appearanceContainsElement(
                    prompt.getAppearanceHint(), PasswordWidget.STRENGTH_INDICATOR_APPEARANCE);
            listener.launch(getContext(), prompt.getLongText(), password, strengthIndicator);
        });
        addView(button);
    }

    /**
     * The password itself is never shown, only whether one is set.
     */
    private void showPasswordState() {
        if (password == null || password.isEmpty()) {
            passwordStateView.setVisibility(GONE);
        } else {
            passwordStateView.setText(R.string.password_is_set);
            passwordStateView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setBinaryData(Object answer) {
        if (answer instanceof String) {
            password = (String) answer;
            showPasswordState();
        }
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public boolean isWaitingForBinaryData() {
        return prompt.getIndex().equals(Collect.getInstance().getFormController().getIndexWaitingForData());
    }

    @Override
    public void cancelWaitingForBinaryData() {
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public IAnswerData getAnswer() {
        return password == null || password.isEmpty() ? null : new StringData(password);
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
