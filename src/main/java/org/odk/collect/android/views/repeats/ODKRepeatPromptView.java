/*
 * Builds the prompt that asks whether to add another repeat instance. It shows a heading with the
 * last group's text, a help message, and Yes and No radio buttons. The help text comes from the
 * "initial" or "subsequent" choice labels of the first question with a "repeat-prompt" appearance,
 * found by searching depth-first under the caption prompt's element. When no such label exists,
 * string resources are used instead. Checking a button reports the Yes state to the callback, and
 * shouldCreateRepeat and isValid read the button state later.
 */
package org.odk.collect.android.views.repeats;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.IFormElement;
import org.javarosa.core.model.QuestionDef;
import org.odk.collect.android.R;
import org.odk.collect.android.logic.AppearanceParser;
import org.odk.collect.android.logic.ChoiceParser;
import org.odk.collect.android.logic.FormController;
import org.odk.collect.android.views.DMRadioButtonGroup;

public class ODKRepeatPromptView extends DMRadioButtonGroup implements CompoundButton.OnCheckedChangeListener {
    private final RepeatOptionChangeCallback callback;
    /**
     * A nullable choice passed in by the caller. Null means no earlier choice.
     */
    private final Boolean selected;
    private final List<RadioButton> radioButtons = new ArrayList<>();
    private final int startPadding;
    private final int textStartPadding;
    /**
     * This is set in addContent before any view is added, and every helper reuses it for addView.
     */
    private LinearLayout.LayoutParams layoutParams;

    private final static String TAG_YES = "TAG_YES";
    private final static String TAG_NO = "TAG_NO";

    public ODKRepeatPromptView(Context context, FormController formController, Boolean selected, RepeatOptionChangeCallback callback) {
        super(context);
        Resources resources = context.getResources();
        startPadding = resources.getDimensionPixelSize(R.dimen.question_padding_start);
        textStartPadding = resources.getDimensionPixelSize(R.dimen.repeat_question_text_start_padding);
        this.selected = selected;
        this.callback = callback;
        addContent(formController, context);
    }

    private void addContent(FormController formController, Context context) {
        // These values are raw pixels. The top padding of 7 is not converted from dp.
        setPadding(startPadding, 7, 0, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // A last repeat count of zero selects the initial message; any other count selects the
        // subsequent one.
        boolean isFirstItem = formController.getLastRepeatCount() == 0;
        IFormElement formElement = formController.getCaptionPrompt().getFormElement();
        RepeatData repeatMessages = parseRepeatMessages(formElement);
        String initialMessage = repeatMessages == null ? null : repeatMessages.initialMessage;
        String subsequentMessage = repeatMessages == null ? null : repeatMessages.subsequentMessage;

        // A label that is missing or empty falls back to the app's default string, and each
        // message is checked separately.
        if (initialMessage == null || initialMessage.isEmpty()) {
            initialMessage = context.getString(R.string.repeat_group_add_initial_message);
        }

        if (subsequentMessage == null || subsequentMessage.isEmpty()) {
            subsequentMessage = context.getString(R.string.repeat_group_add_message);
        }

        addHeadingView(formController.getLastGroupText());

        if (isFirstItem) {
            addHelpView(context, initialMessage);
        } else {
            addHelpView(context, subsequentMessage);
        }

        // Yes starts checked only when selected is true.
        addRadioButton(R.string.repeat_group_add_yes, TAG_YES, selected != null && selected);
        // No starts checked when selected is null or false.
        addRadioButton(R.string.repeat_group_add_no, TAG_NO, selected == null || !selected);
    }

    /**
     * Searches depth-first. A child that has the "repeat-prompt" appearance and is a QuestionDef
     * supplies the labels at once, and either label may be null. Any other child is searched
     * recursively, and the first non-null result wins. Returns null when nothing matches or the
     * element has no children.
     */
    private RepeatData parseRepeatMessages(IFormElement formElement) {
        List<IFormElement> children = formElement.getChildren();

        if (children != null && !children.isEmpty()) {
            for (IFormElement child : children) {
                if (AppearanceParser.appearanceContainsElement(child.getAppearanceAttr(), "repeat-prompt") && child instanceof QuestionDef) {
                    QuestionDef question = (QuestionDef) child;
                    String initialMessage = ChoiceParser.getChoiceLabel(question, "initial");
                    String subsequentMessage = ChoiceParser.getChoiceLabel(question, "subsequent");
                    return new RepeatData(initialMessage, subsequentMessage);
                } else {
                    RepeatData repeatMessages = parseRepeatMessages(child);

                    if (repeatMessages != null) {
                        return repeatMessages;
                    }
                }
            }
        }

        return null;
    }

    private void addRadioButton(int text, String name, boolean initialChecked) {
        // This view is passed as the check listener. Buttons are kept in add order, Yes first, for
        // the tag lookups below.
        RadioButton radioButton = addButton(text, false, name, initialChecked, this, false);
        radioButtons.add(radioButton);
        radioButton.setPadding(0, 0, 0, 5);
        addView(radioButton, layoutParams);
    }

    private void addHeadingView(String groupText) {
        // The header is inflated without attaching, then added with the shared layout params.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.group_header, this, false);

        // GONE removes the help icon from the layout. INVISIBLE hides the delete icon but keeps
        // its space, so the header keeps its layout.
        headerView.findViewById(R.id.group_header_help).setVisibility(GONE);
        headerView.findViewById(R.id.group_header_delete).setVisibility(INVISIBLE);

        TextView groupHeaderTextView = headerView.findViewById(R.id.group_header_text);
        groupHeaderTextView.setPadding(textStartPadding, 0, 0, 5);
        groupHeaderTextView.setText(groupText);

        addView(headerView, layoutParams);
    }

    private void addHelpView(Context context, String text) {
        TextView textView = new AppCompatTextView(context);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled
        // twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.question_text));
        textView.setHorizontallyScrolling(false);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, R.color.question_text));
        textView.setPadding(textStartPadding, 0, 0, 5);
        addView(textView, layoutParams);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean currentCheckState) {
        // Unchecking events are ignored. When a button becomes checked, every button is set so
        // that only the one with the same id stays checked.
        if (currentCheckState) {
            for (RadioButton radioButton : radioButtons) {
                radioButton.setChecked(radioButton.getId() == compoundButton.getId());

                // The callback fires once per check, with true when Yes was picked and false when
                // No was.
                if (radioButton.getTag() == TAG_YES) {
                    callback.onChange(radioButton.isChecked());
                }
            }
        }
    }

    /**
     * Returns the Yes button's state, or false if no button carries the Yes tag.
     */
    public boolean shouldCreateRepeat() {
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.getTag() == TAG_YES) {
                return radioButton.isChecked();
            }
        }

        return false;
    }

    /**
     * A non-null selected counts as valid without looking at the buttons. Otherwise any checked
     * button makes the prompt valid.
     */
    public boolean isValid() {
        if (selected != null) {
            return true;
        }

        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Holds the two labels found in the form, and either one may be null.
     */
    private static class RepeatData {
        private final String initialMessage;
        private final String subsequentMessage;

        private RepeatData(String initialMessage, String subsequentMessage) {
            this.initialMessage = initialMessage;
            this.subsequentMessage = subsequentMessage;
        }
    }

    /**
     * show is true when Yes is checked.
     */
    public interface RepeatOptionChangeCallback {
        void onChange(boolean show);
    }
}
