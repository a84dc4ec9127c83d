/*
 * Fills ClientAdapter's sharedPreferences field from a Provider. injectMembers asks the provider
 * for a value on each call, and the static setter can assign a given instance directly.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClientAdapter_MembersInjector implements MembersInjector<ClientAdapter> {
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private ClientAdapter_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {

        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<ClientAdapter> create(
            Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {

        return new ClientAdapter_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(ClientAdapter instance) {
        // Gets a fresh value from the provider each time an adapter is injected.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(ClientAdapter instance, LanbedexSharedPreferences sharedPreferences) {

        instance.sharedPreferences = sharedPreferences;
    }
}
