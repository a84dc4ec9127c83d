/*
 * Shows an address field seeded with the saved answer and returns its trimmed text as a StringData
 * answer. The EditText comes from the factory Collect holds when one is set, and otherwise is an
 * AppCompatEditText. In either case the widget then applies its own id, input type and text size,
 * overriding whatever the factory set. Read-only combines the prompt's flag with the caller's
 * override.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.application.Collect;

/**
 * A postal address. The application can supply its own field (for example one that suggests
 * addresses) through Collect.setAddressWidgetViewFactory; otherwise a plain text field is used.
 */
public class AddressWidget extends QuestionWidget {

    /**
     * Creates the text field an address is typed into.
     */
    public interface AddressWidgetViewFactory {
        /**
         * Called once, in the constructor; the returned field's id, input type and text size are
         * then overwritten.
         */
        EditText create(Context context);
    }

    private final EditText addressView;
    /**
     * Fixed at construction; setFocus also reads it, so that no keyboard is opened on a read-only
     * field.
     */
    private final boolean readOnly;

    public AddressWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);

        // Read-only when either the form marks the question read-only or the caller forces it.
        readOnly = prompt.isReadOnly() || readOnlyOverride;

        AddressWidgetViewFactory factory = Collect.getInstance().getAddressWidgetViewFactory();
        addressView = factory != null ? factory.create(context) : new AppCompatEditText(context);
        addressView.setId(QuestionWidget.newUniqueId());
        addressView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        addressView.setTextSize(TypedValue.COMPLEX_UNIT_PX, answerFontSize);

        String answer = prompt.getAnswerText();
        if (answer != null) {
            addressView.setText(answer);
        }

        // A read-only field loses its background and can neither take focus nor be edited, so its
        // text reads like a label.
        if (readOnly) {
            addressView.setBackground(null);
            addressView.setFocusable(false);
            addressView.setEnabled(false);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.edittext_padding_start));
        addView(addressView, params);
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        // Surrounding whitespace is trimmed, so "  12 Elm St " is saved as "12 Elm St"; a field
        // holding only spaces gives null and clears the answer.
        String address = addressView.getText().toString().trim();
        return address.isEmpty() ? null : new StringData(address);
    }

    @Override
    public void setFocus(Context context) {
        // Focus is requested even when the field is read-only, but the soft keyboard is shown only
        // for an editable field and only when the input service is available.
        addressView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && !readOnly) {
            inputManager.showSoftInput(addressView, 0);
        }
    }
}
