package org.odk.collect.android.preferences;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of strings kept under one key of the given preferences; subclasses name the key and the
 * value used while nothing is stored.
 */
public abstract class StringSetPreference {

    private final SharedPreferences preferences;

    public StringSetPreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    protected abstract String getKey();

    protected abstract Set<String> getDefault();

    /**
     * A copy of the stored set, since the set SharedPreferences returns must not be modified.
     */
    public Set<String> get() {
        Set<String> stored = preferences.getStringSet(getKey(), null);
        return stored == null ? getDefault() : new HashSet<>(stored);
    }

    public void set(Set<String> value) {
        preferences.edit().putStringSet(getKey(), new HashSet<>(value)).apply();
    }
}
