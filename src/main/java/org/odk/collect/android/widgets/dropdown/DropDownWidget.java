/*
 * Shows a select-one question as a text view that opens a popup list of choices. The constructor
 * loads the choices, turns each into a DropDownChoice, restores any saved answer into selectedKey
 * and its label, and appends a clear entry last. Each click builds a fresh DropDownPopupWindow
 * with the current key, and its listener writes the picked key and label back. getAnswer then
 * looks the key up among the loaded choices to form the answer.
 */
package org.odk.collect.android.widgets.dropdown;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectOneData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.javarosa.xpath.expr.XPathFuncExpr;
import org.odk.collect.android.R;
import org.odk.collect.android.external.ExternalDataUtil;
import org.odk.collect.android.widgets.BaseSelectWidget;

public class DropDownWidget extends BaseSelectWidget {

    /**
     * The two lists are parallel: choice i is built from item i. The choices list has one extra
     * entry at the end, the clear row.
     */
    private final List<SelectChoice> items;
    private final List<DropDownItem> choices;

    private final TextView textView;
    private final View focusGrabber;

    /**
     * The only state that changes after construction. Null means no answer. The constructor and
     * the popup listener set it, and getAnswer and each new popup read it.
     */
    private String selectedKey;

    public DropDownWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        // When the appearance hint yields a search expression, the choices come from external
        // data; otherwise they come from the form itself.
        XPathFuncExpr selectXPathExpression = ExternalDataUtil.getSearchXPathExpression(prompt.getAppearanceHint());

        if (selectXPathExpression != null) {
            items = ExternalDataUtil.populateExternalChoices(prompt, selectXPathExpression);
        } else {
            items = prompt.getSelectChoices();
        }

        View root = LayoutInflater.from(context).inflate(R.layout.dropdown_widget, this, false);

        textView = root.findViewById(R.id.drop_down_display);

        focusGrabber = root.findViewById(R.id.focus_grabber);

        int size = items.size();

        choices = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SelectChoice item = items.get(i);
            String choiceName = prompt.getSelectChoiceText(item);
            choices.add(new DropDownChoice(item.getValue(), choiceName));
        }

        String s = null;
        if (prompt.getAnswerValue() != null) {
            // The saved value is treated as a single Selection. s stays null when the question has
            // no answer yet.
            Selection selection = ((Selection) prompt.getAnswerValue().getValue());
            s = selection.getValue();
        }

        selectedKey = null;
        String displayedValueText = context.getString(R.string.select_one);
        if (s != null) {
            boolean foundInList = false;
            // The loop does not stop at the first match, so with duplicate values the last match
            // sets the label. For example, with values a, b, a and saved value a, the third
            // choice's text is shown.
            for (int i = 0; i < size; i++) {
                SelectChoice sc = items.get(i);
                if (sc.getValue().equals(s)) {
                    displayedValueText = choices.get(i).getDisplayText();
                    selectedKey = s;
                    foundInList = true;
                }
            }

            // If the saved answer is not among the choices, it is appended to both lists when the
            // field is read-only or the clear-invalid-selection appearance is off. It then shows
            // in the menu and stays selected, so getAnswer returns it. Otherwise it is dropped, and
            // the field shows the select-one prompt.
            if (!foundInList && (prompt.isReadOnly() || !isClearInvalidSelectionAppearanceActive(prompt))) {
                String textToShow = getInvalidItemText();

                SelectChoice invalidItem = new SelectChoice(textToShow, s);
                invalidItem.setIndex(1);
                items.add(invalidItem);

                choices.add(new DropDownChoice(s, textToShow));
                selectedKey = s;
                displayedValueText = textToShow;
            }
        }

        // Added after any appended saved-answer entry, so the clear row is always the last in the
        // menu.
        choices.add(new DropDownClear(context.getString(R.string.clear_answer)));

        boolean readOnly = prompt.isReadOnly();
        // A disabled view does not fire its click listener, so a read-only question never opens
        // the popup.
        textView.setEnabled(!readOnly);
        textView.setFocusable(!readOnly);

        if (readOnly) {
            // Read-only mode drops the spinner-like background and uses the spinner start padding
            // instead, keeping the text aligned without the dropdown look.
            textView.setBackgroundColor(0);
            textView.setPaddingRelative(
                    getResources().getDimensionPixelSize(R.dimen.spinner_padding_start),
                    textView.getPaddingTop(),
                    textView.getPaddingEnd(),
                    textView.getPaddingBottom()
            );
        }

        textView.setText(displayedValueText);
        textView.setOnClickListener(view -> showDropDownMenu());

        // Keep questionTextView and helpTextView out of accessibility; the label is given as the hint of the Spinner-like text view
        questionTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        if (helpTextView != null) {
            helpTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        textView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reporting the Spinner class makes screen readers announce the text view as a
                // dropdown control.
                info.setClassName(Spinner.class.getName());

                // From API 26 the label is announced through the hint text
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    info.setHintText(getLabelAccessibilityText());
                }
            }
        });

        addView(root);
    }

    private void showDropDownMenu() {
        // Any item that is not a DropDownChoice, in practice the clear row, resets the answer to
        // null and restores the select-one prompt.
        DropDownItemClickListener clickListener = item -> {

            if (item instanceof DropDownChoice) {
                selectedKey = ((DropDownChoice) item).getKey();
                textView.setText(item.getDisplayText());
            } else {
                selectedKey = null;
                textView.setText(R.string.select_one);
            }

            // Move focus away from the text view after a selection
            focusGrabber.setFocusableInTouchMode(true);
            focusGrabber.requestFocus();
        };

        // A new popup is built on every open because the adapter fixes its highlighted key at
        // construction. Passing the current selectedKey each time keeps the highlight in line with
        // the last pick.
        DropDownPopupWindow popupWindow = new DropDownPopupWindow(getContext(), clickListener, choices, selectedKey);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the popup can overlap its anchor, so the list opens on top of the text
            // view instead of below it.
            popupWindow.setOverlapAnchor(true);
        }

        popupWindow.showAsDropDown(textView, 0, 0, Gravity.CENTER);
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();
        // A blank or whitespace-only key counts as no answer. A key not found among the items also
        // gives null.
        if (selectedKey != null && !selectedKey.trim().isEmpty()) {
            for (SelectChoice sc : items) {
                if (sc.getValue().equals(selectedKey)) {
                    return new SelectOneData(new Selection(sc));
                }
            }
        }

        return null;
    }

    @Override
    public void setFocus(Context context) {
        // There is no text input here, so taking focus only hides any open soft keyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
