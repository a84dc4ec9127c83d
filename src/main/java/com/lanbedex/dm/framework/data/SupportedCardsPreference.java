package com.lanbedex.dm.framework.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * The payment card types the agency accepts, as the configuration sent at sign-in names them.
 */
public class SupportedCardsPreference {

    private static final String PREFERENCES_NAME = "supportedCards";
    private static final String KEY_SUPPORTED_CARDS = "supportedCardTypes";

    private final SharedPreferences sharedPreferences;

    @Inject
    public SupportedCardsPreference(Application application) {
        sharedPreferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the stored card types.
     */
    public void set(Set<String> supportedCardTypes) {
        sharedPreferences.edit().putStringSet(KEY_SUPPORTED_CARDS, new HashSet<>(supportedCardTypes)).apply();
    }

    /**
     * The stored card types; empty when none were saved.
     */
    public Set<String> get() {
        return new HashSet<>(sharedPreferences.getStringSet(KEY_SUPPORTED_CARDS, new HashSet<String>()));
    }
}
