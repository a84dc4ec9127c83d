package com.lanbedex.dm.framework.forms.types;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The external ids of the form types a user starred, kept per auth name and per list
 * (preferenceName), so each user and each kind of form list has its own starred set.
 */
public class StarredFormsPreference {

    private static final String KEY_PREFIX = "starredForms";

    private final SharedPreferences sharedPreferences;
    private final String key;

    public StarredFormsPreference(Context context, String authName, String preferenceName) {
        // Kept with the preferences that outlive a logout, so the starred set is still there at the
        // user's next login.
        sharedPreferences = new LanbedexSharedPreferences(context).getPersistentPreferences();
        key = KEY_PREFIX + "_" + authName + "_" + preferenceName;
    }

    /**
     * @return a copy of the starred ids, which the caller may change and pass to set
     */
    public Set<String> get() {
        return new HashSet<>(sharedPreferences.getStringSet(key, new HashSet<>()));
    }

    public void set(Set<String> starredForms) {
        sharedPreferences.edit().putStringSet(key, new HashSet<>(starredForms)).apply();
    }
}
