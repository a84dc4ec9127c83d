package com.lanbedex.dm.framework.views.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A list setting of the settings screen whose entries and values the screen fills in from the
 * app's setting defaults (PreferencesFragment), not from the preference XML.
 */
public class CustomListPreference extends ListPreference {

    public CustomListPreference(Context context) {
        super(context);
    }

    public CustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
