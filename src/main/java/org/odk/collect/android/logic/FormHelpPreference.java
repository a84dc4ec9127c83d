package org.odk.collect.android.logic;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * Help texts that form questions refer to with a "help-id-KEY" appearance; they are stored per key
 * and dropped when local data is refreshed.
 */
public class FormHelpPreference {

    private static final String PREFERENCES_NAME = "formHelp";
    private static final String HELP_ID_PREFIX = "help-id-";

    private final SharedPreferences preferences;

    @Inject
    public FormHelpPreference(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True for an appearance element such as "help-id-income".
     */
    public static boolean isHelpID(String appearanceElement) {
        return appearanceElement != null && appearanceElement.startsWith(HELP_ID_PREFIX)
                && appearanceElement.length() > HELP_ID_PREFIX.length();
    }

    /**
     * The key of a help appearance element: "help-id-income" gives "income".
     */
    public static String getHelpID(String appearanceElement) {
        return appearanceElement.substring(HELP_ID_PREFIX.length());
    }

    /**
     * The help text stored for the key, or null.
     */
    public String get(String helpID) {
        return preferences.getString(helpID, null);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
