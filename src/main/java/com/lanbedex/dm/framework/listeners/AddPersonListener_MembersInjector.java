/*
 * Sets AddPersonListener's injected sharedPreferences field from a provider. create wraps the
 * provider, and injectMembers asks it for one value on each call. That value goes to the static
 * setter, which writes the package-private field directly and so must sit in the listener's
 * package.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddPersonListener_MembersInjector implements MembersInjector<AddPersonListener> {
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private AddPersonListener_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<AddPersonListener> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new AddPersonListener_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(AddPersonListener instance) {
        // get() is called once for each listener injected. Whether listeners share one object
        // depends on how the provider is bound.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(AddPersonListener instance,
                                               LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
