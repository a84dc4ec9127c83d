package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.views.DMTextInputLayout;

/**
 * The widget for free text answers, and the base of the widgets that type into a text field.
 * Empty text is no answer.
 */
public class StringWidget extends QuestionWidget {

    protected final EditText answerView;
    protected final TextInputLayout answerContainer;
    protected final boolean readOnly;

    public StringWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);

        readOnly = prompt.isReadOnly() || readOnlyOverride;

        answerContainer = new DMTextInputLayout(context);
        answerView = new TextInputEditText(answerContainer.getContext());
        answerView.setId(QuestionWidget.newUniqueId());
        answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, answerFontSize);
        answerView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        answerView.setHorizontallyScrolling(false);
        answerView.setSingleLine(false);
        answerView.setFilters(getDefaultInputFilters());

        String answer = prompt.getAnswerText();
        if (answer != null) {
            answerView.setText(answer);
        }

        if (readOnly) {
            answerView.setBackground(null);
            answerView.setFocusable(false);
            answerView.setClickable(false);
            answerView.setEnabled(false);
        }

        answerContainer.addView(answerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        if (canClear() && !readOnly) {
            answerContainer.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            answerContainer.setEndIconOnClickListener(v -> clearAnswer());
        }

        onPreAdd(prompt);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(getResources().getDimensionPixelSize(R.dimen.edittext_padding_start));
        addView(answerContainer, params);
    }

    /**
     * Called once the answer field is set up, before it is added; subclasses adjust the field or
     * add views of their own here.
     */
    protected void onPreAdd(FormEntryPrompt prompt) {
    }

    /**
     * The filters the answer field starts with; none by default.
     */
    protected InputFilter[] getDefaultInputFilters() {
        return new InputFilter[0];
    }

    /**
     * Whether the field offers a button that clears the answer.
     */
    protected boolean canClear() {
        return false;
    }

    public void clearAnswer() {
        answerView.setText(null);
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        String s = answerView.getText().toString();
        if (s.isEmpty()) {
            return null;
        }
        return new StringData(s);
    }

    /**
     * Puts the focus on the answer field, with the keyboard shown unless the field is read-only.
     */
    @Override
    public void setFocus(Context context) {
        answerView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }

        if (!readOnly) {
            inputManager.showSoftInput(answerView, 0);
        } else {
            inputManager.hideSoftInputFromWindow(answerView.getWindowToken(), 0);
        }
    }
}
