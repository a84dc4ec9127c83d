/*
 * Builds a radio button for each choice and wraps it with its images in a MediaLayout. The choices
 * come from an external data search when the appearance names one, and from the form otherwise. A
 * saved answer that matches no choice can be kept as one extra, checked "invalid" button. Buttons
 * and items stay index-aligned, including that extra entry, so getAnswer maps the checked button
 * straight to its choice. onCheckedChanged keeps the other buttons unchecked when one is checked.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectOneData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.odk.collect.android.external.ExternalDataUtil;
import org.odk.collect.android.external.ExternalSelectChoice;
import org.odk.collect.android.views.DMRadioButtonGroup;
import org.odk.collect.android.views.MediaLayout;

/**
 * Select one choice from a list of radio buttons, each with its image when the choice has one.
 */
public class SelectOneWidget extends BaseSelectWidget implements CompoundButton.OnCheckedChangeListener {

    private final List<SelectChoice> items;
    /**
     * Button i stands for items.get(i).
     */
    private final List<RadioButton> buttons = new ArrayList<>();

    public SelectOneWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        XPathFuncExpr searchXPathExpression = ExternalDataUtil.getSearchXPathExpression(prompt.getAppearanceHint());
        if (searchXPathExpression != null) {
            items = ExternalDataUtil.populateExternalChoices(prompt, searchXPathExpression);
        } else {
            // A copy, since an invalid choice may be appended to items below.
            items = new ArrayList<>(prompt.getSelectChoices());
        }

        String selectedValue = prompt.getAnswerValue() != null
                ? ((Selection) prompt.getAnswerValue().getValue()).getValue()
                : null;

        DMRadioButtonGroup group = new DMRadioButtonGroup(context);
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            SelectChoice choice = items.get(i);
            boolean checked = choice.getValue().equals(selectedValue);
            // found ends up true if the value of any choice equals the saved answer.
            found |= checked;

            // Passing i as the index keeps button i matched to items.get(i).
            RadioButton button = group.addButton(prompt.getSelectChoiceText(choice), prompt.isReadOnly(), i, checked, this, false);
            buttons.add(button);

            // External choices carry their own image. Form choices take theirs from the "image"
            // text form.
            String imageURI = choice instanceof ExternalSelectChoice
                    ? ((ExternalSelectChoice) choice).getImage()
                    : prompt.getSpecialFormSelectChoiceText(choice, "image");
            String bigImageURI = prompt.getSpecialFormSelectChoiceText(choice, "big-image");

            MediaLayout mediaLayout = new MediaLayout(context);
            // The button goes inside the media layout, and the media layout is what is added to
            // the group.
            mediaLayout.setAVT(button, imageURI, bigImageURI);
            group.addView(mediaLayout);
        }

        // A saved answer missing from the choices stays selected as an invalid choice, unless
        // the appearance asks to clear such answers on an editable question.
        if (!found && selectedValue != null && !selectedValue.trim().isEmpty()
                && (prompt.isReadOnly() || !isClearInvalidSelectionAppearanceActive(prompt))) {
            // With choices a, b and c and a saved answer of d, this adds a fourth, checked button
            // with the invalid-item text. Its choice has value d, so getAnswer still returns d.
            SelectChoice invalidChoice = new SelectChoice(getInvalidItemText(), selectedValue, false);
            // Index and position both equal items.size() before the add, which keeps buttons and
            // items aligned.
            invalidChoice.setIndex(items.size());
            RadioButton button = group.addButton(getInvalidItemText(), prompt.isReadOnly(), items.size(), true, this, true);
            items.add(invalidChoice);
            buttons.add(button);
        }

        addView(group);
    }

    /**
     * The buttons share no RadioGroup, so checking one unchecks the others here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons calls back here with isChecked false, which returns at
        // once.
        if (!isChecked) {
            return;
        }
        for (RadioButton button : buttons) {
            if (button != buttonView && button.isChecked()) {
                button.setChecked(false);
            }
        }
    }

    @Override
    public IAnswerData getAnswer() {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                return new SelectOneData(new Selection(items.get(i)));
            }
        }
        return null;
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
        // The question text is made focusable in touch mode so that requestFocus can move focus to
        // it.
        questionTextView.setFocusableInTouchMode(true);
        questionTextView.requestFocus();
    }
}
