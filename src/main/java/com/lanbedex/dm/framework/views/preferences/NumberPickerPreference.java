package com.lanbedex.dm.framework.views.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A whole-number setting of the settings screen, picked in a NumberPickerPreferenceDialog and kept
 * as an int preference under its key.
 */
public class NumberPickerPreference extends DialogPreference {

    private int value;

    public NumberPickerPreference(Context context) {
        this(context, null);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @return the current value of the setting
     */
    public int getPreference() {
        return value;
    }

    /**
     * Stores value as the setting.
     */
    public void setPreference(int value) {
        this.value = value;
        persistInt(value);
        notifyChanged();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        value = getPersistedInt(defaultValue instanceof Integer ? (Integer) defaultValue : 0);
    }
}
