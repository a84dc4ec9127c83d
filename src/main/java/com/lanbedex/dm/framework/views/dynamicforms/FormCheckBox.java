/*
 * Shows a boolean form field as a checkbox and stores its state as "1" or "0". The field's display
 * text appears both as a label above the box and as the checkbox caption. The field never reports
 * an error and always passes validation, whether mandatory or not.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanbedex.dm.framework.R;

public class FormCheckBox extends FormWidget {
    private final CheckBox checkBox;

    public FormCheckBox(Context context, String questionDef, SpannableStringBuilder label, boolean requiredField, int position, String reformattedLabel) {
        super(context, questionDef, label, requiredField, position, reformattedLabel);

        FormWidgetLabel formWidgetLabel = new FormWidgetLabel(context, getDisplayText());

        final Context themeContext = new ContextThemeWrapper(context, R.style.dynamic_layout_checkbox);
        this.checkBox = new CheckBox(themeContext);

        checkBox.setText(getDisplayText());

        formWidgetLabel.addLabelToField(layout_2);
        layout_2.addView(checkBox);
    }

    @Override
    public String getValue() {
        if (checkBox.isChecked()) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public void setValue(String s) {
        // Only the exact string "1" checks the box; "true", "0" or any other text leaves it
        // unchecked.
        checkBox.setChecked(s.equals("1"));
    }

    @Override
    public boolean isErrorShowing() {
        return false;
    }


    @Override
    public void setHint(String hint) {
        checkBox.setHint(hint);
    }

    @Override
    public boolean isFieldValid(boolean scrollToInvalid, ErrorCallback errorCallback) {
      // An unchecked box passes as well, so a mandatory checkbox is accepted unchecked.
      return true;
    }

    class ChangeHandler implements CompoundButton.OnCheckedChangeListener {
        private final FormWidget formWidget;

        public ChangeHandler(FormWidget formWidget) {
            this.formWidget = formWidget;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        }
    }
}
