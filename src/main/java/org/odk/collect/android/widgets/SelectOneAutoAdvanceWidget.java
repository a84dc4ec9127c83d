package org.odk.collect.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.radiobutton.MaterialRadioButton;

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
import org.odk.collect.android.external.ExternalSelectChoice;
import org.odk.collect.android.listeners.AdvanceToNextListener;
import org.odk.collect.android.views.DMRadioButtonGroup;
import org.odk.collect.android.views.MediaLayout;

/**
 * A widget for selecting one item from a list with auto-advancement.
 */
public class SelectOneAutoAdvanceWidget extends BaseSelectWidget implements CompoundButton.OnCheckedChangeListener {

    private final List<SelectChoice> items;

    /**
     * Button i corresponds to items.get(i) for regular choices. An invalid-answer button, if any,
     * is appended last.
     */
    private final List<RadioButton> buttons;

    private final AdvanceToNextListener listener;

    private IAnswerData invalidAnswer;

    /**
     * Constructor for SelectOneAutoAdvanceWidget.
     * @param context The context.
     * @param prompt The form entry prompt.
     * @param listener The listener to advance to the next question.
     */
    public SelectOneAutoAdvanceWidget(Context context, FormEntryPrompt prompt, AdvanceToNextListener listener) {
        // Each button sits in its own inflated row with no shared RadioGroup, so onCheckedChanged
        // enforces single selection itself.
        super(context, prompt);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Check for XPath function expression
        XPathFuncExpr searchXPathExpression = ExternalDataUtil.getSearchXPathExpression(prompt.getAppearanceHint());

        // Populate select choices
        if (searchXPathExpression != null) {
            items = ExternalDataUtil.populateExternalChoices(prompt, searchXPathExpression);
        } else {
            items = prompt.getSelectChoices();
        }

        buttons = new ArrayList<>();
        this.listener = listener;

        // Get the current answer value, if any
        String ve = prompt.getAnswerValue() != null
                ? ((Selection) prompt.getAnswerValue().getValue()).getValue()
                : null;

        // Decoded once and shared by every row's arrow image.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.expander_ic_right);
        boolean hasCheckedBox = false;

        // Create a radio button for each choice
        if (items != null) {
            for (int i = 0, size = items.size(); i < size; i++) {
                // quick_select_layout is read by position: child 0 must be the LinearLayout and
                // child 1 the ImageView.
                RelativeLayout thisParent = (RelativeLayout) inflater.inflate(R.layout.quick_select_layout, this, false);
                LinearLayout layout = (LinearLayout) thisParent.getChildAt(0);
                ImageView quickAdvanceImageView = (ImageView) thisParent.getChildAt(1);

                // Create radio button
                MaterialRadioButton button = new MaterialRadioButton(getContext());
                button.setText(prompt.getSelectChoiceText(items.get(i)));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));
                button.setTag(i);
                button.setId(QuestionWidget.newUniqueId());
                button.setFocusable(!prompt.isReadOnly());
                button.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                if (prompt.isReadOnly()) {
                    button.setClickable(false);
                    // Consuming every touch stops read-only buttons from being checked by the
                    // user.
                    button.setOnTouchListener((v, m) -> true);
                }
                quickAdvanceImageView.setImageBitmap(bitmap);
                if (prompt.isReadOnly()) {
                    quickAdvanceImageView.setVisibility(GONE);
                }
                buttons.add(button);

                // Check if this choice should be selected
                if (items.get(i).getValue().equals(ve)) {
                    button.setChecked(true);
                    hasCheckedBox = true;
                }

                // Set after the initial setChecked, so restoring the saved answer does not trigger
                // the listener.
                button.setOnCheckedChangeListener(this);

                // Get image and big image URIs
                String imageURI = items.get(i) instanceof ExternalSelectChoice
                        ? ((ExternalSelectChoice) items.get(i)).getImage()
                        : prompt.getSpecialFormSelectChoiceText((items.get(i)), "image");

                String bigImageURI = prompt.getSpecialFormSelectChoiceText(items.get(i), "big-image");

                // Add components to layout
                MediaLayout mediaLayout = new MediaLayout(getContext());
                mediaLayout.setAVT(button, imageURI, bigImageURI);
                layout.addView(mediaLayout);
                this.addView(thisParent);
            }
        }

        // A non-blank previous answer that matches no choice is shown as a checked invalid item,
        // unless the prompt is editable and the clear-invalid appearance is active.
        if ((prompt.isReadOnly() || !isClearInvalidSelectionAppearanceActive(prompt)) && !hasCheckedBox) {
            // Handle single select fields where the previous answer is not part of the list of select items.
            // Treat the answer as a user-selected "Invalid Answer".
            if (ve != null && !ve.trim().isEmpty()) {
                DMRadioButtonGroup dmRadioButtonGroup = new DMRadioButtonGroup(context);
                RadioButton button = dmRadioButtonGroup.addButton(getInvalidItemText(), prompt.isReadOnly(), buttons.size(), true, this, false);
                buttons.add(button);
                invalidAnswer = prompt.getAnswerValue();

                // Add components to layout
                MediaLayout mediaLayout = new MediaLayout(getContext());
                mediaLayout.setAVT(button, null, null);
                dmRadioButtonGroup.addView(mediaLayout);
                this.addView(dmRadioButtonGroup);
            }
        }
    }

    /**
     * Gets the selected answer.
     * @return The selected answer.
     */
    @Override
    public IAnswerData getAnswer() {
        // Get the ID of the currently checked radio button
        int id = getCheckedId();

        // id is a position in buttons, not a view id. -1 means nothing is checked.
        if (id == -1) {
            // Return null if no radio button is checked
            return null;
        } else if (items == null || id >= items.size()) {
            // The appended invalid-answer button keeps the previous answer
            return invalidAnswer;
        } else {
            // Return the selected answer
            SelectChoice sc = items.get(id);
            return new SelectOneData(new Selection(sc));
        }
    }

    /**
     * Sets the focus to the widget.
     * @param context The context.
     */
    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
        questionTextView.setFocusableInTouchMode(true);
        questionTextView.requestFocus();
    }

    /**
     * Gets the ID of the currently checked radio button.
     * @return The ID of the checked radio button.
     */
    private int getCheckedId() {
        // Returns the first checked button's position.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                // Return the ID of the checked radio button
                return i;
            }
        }

        // Return -1 if no radio button is checked
        return -1;
    }

    /**
     * Handles the checked state change of radio buttons to accommodate auto-advance
     * @param buttonView The button view whose state has changed.
     * @param isChecked The new checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Check if the button is pressed and checked
        if (buttonView.isPressed() && isChecked) {
            // isPressed excludes programmatic changes, including the setChecked(false) calls below
            // and the initial restore. Only a user tap that checks a button deselects the others
            // and advances.
            for (RadioButton r : buttons) {
                // Deselect other radio buttons
                if(r.isChecked() && buttonView != r) {
                    r.setChecked(false);
                }
            }

            // Fire the AdvanceToNextListener if available
            if (listener != null) {
                // Without a listener, a tap only selects and does not advance.
                listener.advance();
            }
        }
    }
}
