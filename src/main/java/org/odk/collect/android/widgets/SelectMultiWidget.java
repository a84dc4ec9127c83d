package org.odk.collect.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectMultiData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.odk.collect.android.R;
import org.odk.collect.android.external.ExternalDataUtil;
import org.odk.collect.android.external.ExternalSelectChoice;
import org.odk.collect.android.views.MediaLayout;

/**
 * SelectMultiWidget handles multiple selection fields using checkboxes.
 * <p>
 * This widget is responsible for allowing the user to select multiple items from a list using checkboxes.
 */
public class SelectMultiWidget extends BaseSelectWidget {

    // Flag to track whether the checkbox is being initialized
    private boolean checkboxInit = true;

    // List to hold the checkboxes
    private final List<CheckBox> checkBoxes;

    // List to hold the select choices
    private final List<SelectChoice> items;

    /**
     * Constructor for the SelectMultiWidget.
     *
     * @param context The context of the widget.
     * @param prompt  The prompt for the form entry.
     */
    public SelectMultiWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);
        // While checkboxInit is true, the listeners below ignore changes made while the boxes are
        // built. After that, read-only prompts undo any toggle.
        this.prompt = prompt;

        // Initialize the list of checkboxes
        checkBoxes = new ArrayList<>();

        // Initialize the list of select choices
        XPathFuncExpr searchXPathExpression = ExternalDataUtil.getSearchXPathExpression(prompt.getAppearanceHint());

        // A search appearance replaces the form's own choices with external ones.
        if (searchXPathExpression != null) {
            items = ExternalDataUtil.populateExternalChoices(prompt, searchXPathExpression);
        } else {
            items = prompt.getSelectChoices();
        }

        setOrientation(LinearLayout.VERTICAL);

        // Get the selected items for multiple selects
        List<Selection>  ve = prompt.getAnswerValue() != null
                ? (List<Selection>)prompt.getAnswerValue().getValue()
                : new ArrayList<>();

        // Create and add the corresponding checkboxes and their labels
        List<Selection> vc = new ArrayList<>();

        // Checkbox i corresponds to items.get(i). getAnswer relies on this index alignment.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                CheckBox c = new MaterialCheckBox(getContext());
                c.setTag(i);
                c.setId(QuestionWidget.newUniqueId());
                SelectChoice sc = items.get(i);
                c.setText(prompt.getSelectChoiceText(sc));
                c.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));
                c.setFocusable(!prompt.isReadOnly());
                c.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                if (prompt.isReadOnly()) {
                    c.setClickable(false); c.setEnabled(false);
                }

                // Checks if this choice should be selected
                for (Selection selection : ve) {
                    // A matching previous selection checks the box and is recorded in vc, so it is
                    // not also shown as invalid.
                    if (sc.getValue().equals(selection.getValue())) {
                        c.setChecked(true);
                        vc.add(selection);
                        break;
                    }
                }

                checkBoxes.add(c);

                c.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!checkboxInit) {
                        if (this.prompt.isReadOnly()) {
                            buttonView.setChecked(!buttonView.isChecked());
                        }
                    }
                });

                String imageURI = sc instanceof ExternalSelectChoice
                        ? ((ExternalSelectChoice) sc).getImage()
                        : prompt.getSpecialFormSelectChoiceText(sc, "image");

                String bigImageURI = prompt.getSpecialFormSelectChoiceText(sc, "big-image");

                MediaLayout mediaLayout = new MediaLayout(getContext());
                mediaLayout.setAVT(c, imageURI, bigImageURI);
                mediaLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                addView(mediaLayout);
            }
        }

        // Reset the checkbox initialization flag
        checkboxInit = false;

        // Editable prompts with the clear-invalid appearance drop previous selections not found
        // among the choices. They are neither shown nor returned.
        if (!prompt.isReadOnly() && isClearInvalidSelectionAppearanceActive(prompt)) {
            return;
        }

        // Show selected values that are not among the choices as invalid items
        String invalidItemText = getInvalidItemText();

        // Add the invalid items from the list of selected items
        for (Selection ss : ve) {
            // Each unmatched selection is appended to items and checkBoxes at the same position,
            // keeping the index alignment. It is therefore returned while it stays checked.
            if (!vc.contains(ss)) {
                if (items != null) {
                    items.add(ss.choice);
                }

                CheckBox c = new MaterialCheckBox(context);
                c.setText(invalidItemText);
                c.setChecked(true);
                c.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));
                c.setTextColor(ContextCompat.getColor(context, R.color.primary_text));

                c.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!checkboxInit) {
                        if (this.prompt.isReadOnly()) {
                            buttonView.setChecked(!buttonView.isChecked());
                        }
                    }
                });

                MediaLayout mediaLayout = new MediaLayout(getContext());
                checkBoxes.add(c);
                mediaLayout.setAVT(c, null, null);
                addView(mediaLayout);
            }
        }
    }

    @Override
    public IAnswerData getAnswer() {
        // Create a list to hold the selected values
        List<Selection> vector = new ArrayList<>();

        // Iterate through the checkBoxes and add the selected values to the vector
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);

            // Checkboxes with no item at their index are skipped.
            if (checkBox.isChecked() && items != null && items.size() > i) {
                vector.add(new Selection(items.get(i)));
            }
        }

        // If the vector is empty, return null
        if (vector.isEmpty()) {
            // No checked box yields null rather than an empty SelectMultiData.
            return null;
        }

        // Return the SelectMultiData object containing the selected values
        return new SelectMultiData(vector);
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
        // Focus goes to the question text and the keyboard is hidden, since no text is typed here.
        questionTextView.setFocusableInTouchMode(true);
        questionTextView.requestFocus();
    }
}
