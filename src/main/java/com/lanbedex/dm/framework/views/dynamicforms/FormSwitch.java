/*
 * Yes/no form field shown as a switch labelled with the field's display text. It uses a
 * MaterialSwitch or a SwitchCompat depending on the useMaterial3 resource. The value is kept as
 * the string "1" or "0", and the field never reports an error.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ContextThemeWrapper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.lanbedex.dm.framework.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public class FormSwitch extends FormWidget {
    /**
     * String values exchanged through getValue and setValue: "1" when checked and "0" when not.
     */
    public static final String SWITCH_YES = "1";
    public static final String SWITCH_NO = "0";

    private final SwitchCompat switchCompat;
    private final boolean useMaterial3;

    public FormSwitch(Context context, String key, SpannableStringBuilder title, boolean mandatory,
                      int order, String value) {
        super(context, key, title, mandatory, order, value);

        // The assignment inside the condition sets the final flag and picks the widget. Only the
        // legacy switch gets the EditText hint colour for its text.
        if (useMaterial3 = context.getResources().getBoolean(R.bool.useMaterial3)) {
            switchCompat = new MaterialSwitch(new ContextThemeWrapper(context, R.style.dynamic_layout_switch));
        } else {
            switchCompat = new SwitchCompat(new ContextThemeWrapper(context, R.style.dynamic_layout_switch));
            switchCompat.setTextColor(new EditText(context).getHintTextColors());
        }
        switchCompat.setText(getDisplayText());
        layout.addView(switchCompat);
    }

    @Override
    public String getValue() {
        return switchCompat.isChecked() ? SWITCH_YES : SWITCH_NO;
    }

    /**
     * Only exactly "1" checks the switch; null, "0" or any other string unchecks it.
     */
    @Override
    public void setValue(String value) {
        switchCompat.setChecked(SWITCH_YES.equals(value));
    }

    @Override
    public void setHint(String hint) {
        switchCompat.setHint(hint);
    }

    @Override
    public boolean isErrorShowing() {
        return false;
    }

    /**
     * A switch always holds one of the two values, so validity is reported true even when the
     * field is mandatory.
     */
    @Override
    public boolean isFieldValid(boolean showErrors, ErrorCallback callback) {
        return true;
    }
}
