/*
 * Dagger members injector that fills the sharedPreferences field of an OnlineIndicator. On each
 * call, injectMembers takes a value from the provider and passes it to injectSharedPreferences,
 * which writes the package-visible field directly.
 */
package com.lanbedex.dm.framework.views.network;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OnlineIndicator_MembersInjector implements MembersInjector<OnlineIndicator> {

    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private OnlineIndicator_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<OnlineIndicator> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new OnlineIndicator_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(OnlineIndicator instance) {
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Static, so the field can be set from a known value without a provider or an injector
     * instance.
     */
    public static void injectSharedPreferences(OnlineIndicator instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
