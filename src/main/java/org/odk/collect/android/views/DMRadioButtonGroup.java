package org.odk.collect.android.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.google.android.material.radiobutton.MaterialRadioButton;

import org.odk.collect.android.R;
import org.odk.collect.android.widgets.QuestionWidget;

/**
 * A vertical group that builds radio buttons styled like the form's answers. The buttons share no
 * RadioGroup, so the listener passed in keeps a single one checked.
 */
public class DMRadioButtonGroup extends LinearLayout {

    public DMRadioButtonGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RadioButton addButton(int textResource, boolean readOnly, Object tag, boolean checked,
                                 CompoundButton.OnCheckedChangeListener listener, boolean addToGroup) {
        return addButton(getContext().getString(textResource), readOnly, tag, checked, listener, addToGroup);
    }

    /**
     * Creates a button with a new unique id and the given tag. The listener is set after the
     * initial check, so it is not told about it. With addToGroup false the caller places the
     * button itself.
     */
    public RadioButton addButton(String text, boolean readOnly, Object tag, boolean checked,
                                 CompoundButton.OnCheckedChangeListener listener, boolean addToGroup) {
        RadioButton button = new MaterialRadioButton(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_text));
        button.setTag(tag);
        button.setId(QuestionWidget.newUniqueId());
        button.setChecked(checked);
        button.setFocusable(!readOnly);

        if (readOnly) {
            button.setClickable(false);
            button.setEnabled(false);
        }

        button.setOnCheckedChangeListener(listener);

        if (addToGroup) {
            addView(button);
        }
        return button;
    }
}
