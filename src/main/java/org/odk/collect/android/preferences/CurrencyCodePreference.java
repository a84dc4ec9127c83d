package org.odk.collect.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Currency;
import java.util.Locale;

/**
 * The ISO 4217 code of the currency money answers are shown in. It comes with the server
 * configuration; until then the currency of the device's locale is used.
 */
public class CurrencyCodePreference {

    private static final String KEY = "currencyCode";

    private final SharedPreferences preferences;

    private CurrencyCodePreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CurrencyCodePreference loadPreference(Context context) {
        // The application's default preferences file.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        return new CurrencyCodePreference(preferences);
    }

    public String get() {
        return preferences.getString(KEY, defaultCurrencyCode());
    }

    public void set(String currencyCode) {
        preferences.edit().putString(KEY, currencyCode).apply();
    }

    private static String defaultCurrencyCode() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            // Locales without a country have no currency.
            return Currency.getInstance(Locale.US).getCurrencyCode();
        }
    }
}
