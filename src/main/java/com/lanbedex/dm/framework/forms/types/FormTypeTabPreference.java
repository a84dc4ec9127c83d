package com.lanbedex.dm.framework.forms.types;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

/**
 * The tab of a form types screen that a user last had open, kept per auth name and per kind of
 * form (formType), so the screen reopens on that tab.
 */
public class FormTypeTabPreference {

    private static final String KEY_PREFIX = "formTypeTab";

    private final SharedPreferences sharedPreferences;
    private final String key;

    public FormTypeTabPreference(Context context, String authName, String formType) {
        // Kept with the preferences that outlive a logout, like the starred form types.
        sharedPreferences = new LanbedexSharedPreferences(context).getPersistentPreferences();
        key = KEY_PREFIX + "_" + authName + "_" + formType;
    }

    /**
     * @return the saved tab position, or 0 (the first tab) when none was saved
     */
    public int get() {
        return sharedPreferences.getInt(key, 0);
    }

    public void set(int position) {
        sharedPreferences.edit().putInt(key, position).apply();
    }
}
