/*
 * Dagger factory for FormHelpPreference: create wraps a Context provider, get draws a Context from
 * it, and newInstance passes that Context to the constructor.
 */
package org.odk.collect.android.logic;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a new FormHelpPreference using a Context taken from the provider at that
 * moment.
 */
public final class FormHelpPreference_Factory implements Factory<FormHelpPreference> {
    private final Provider<Context> contextProvider;

    /**
     * The constructor is private, so create is the only way to obtain a factory.
     */
    private FormHelpPreference_Factory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public FormHelpPreference get() {
        return newInstance(this.contextProvider.get());
    }

    public static FormHelpPreference_Factory create(Provider<Context> provider) {
        return new FormHelpPreference_Factory(provider);
    }

    /**
     * Static, so code that already holds a Context can build the preference without a provider.
     */
    public static FormHelpPreference newInstance(Context context) {
        return new FormHelpPreference(context);
    }
}
