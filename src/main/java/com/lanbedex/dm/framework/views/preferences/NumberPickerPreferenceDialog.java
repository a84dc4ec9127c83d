/*
 * Shows and edits a NumberPickerPreference in a settings dialog. newInstance stores the preference
 * key and the maximum in the fragment arguments, so both survive re-creation; onCreateDialogView
 * builds the picker from them, and onDialogClosed reads the picked value back only on a positive
 * close.
 */
package com.lanbedex.dm.framework.views.preferences;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * The dialog of a NumberPickerPreference: a number picker from 0 to a maximum, starting at the
 * setting's value. The value picked is stored when the dialog is confirmed and the preference's
 * change listener accepts it.
 */
public class NumberPickerPreferenceDialog extends PreferenceDialogFragmentCompat {

    private static final String KEY_MAX_VALUE = "maxValue";

    private NumberPicker numberPicker;

    public static NumberPickerPreferenceDialog newInstance(String key, int maxValue) {
        NumberPickerPreferenceDialog dialog = new NumberPickerPreferenceDialog();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putInt(KEY_MAX_VALUE, maxValue);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View onCreateDialogView(@NonNull Context context) {
        NumberPickerPreference preference = (NumberPickerPreference) getPreference();
        int maxValue = requireArguments().getInt(KEY_MAX_VALUE);
        numberPicker = new NumberPicker(context);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(maxValue);
        // A stored value above the maximum opens at the maximum, e.g. a stored 12 with a maximum
        // of 10 shows 10.
        numberPicker.setValue(Math.min(preference.getPreference(), maxValue));
        return numberPicker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        // Clearing focus ends any typing in the picker's text field first, so a typed number is
        // what getValue returns.
        numberPicker.clearFocus();
        int value = numberPicker.getValue();
        NumberPickerPreference preference = (NumberPickerPreference) getPreference();
        // When the change listener refuses the value, the setting and its stored int stay
        // unchanged.
        if (preference.callChangeListener(value)) {
            preference.setPreference(value);
        }
    }
}
