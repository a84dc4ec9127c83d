/*
 * Fills NetworkStatusIndicatorReceiver's sharedPreferences field from a Dagger provider: create
 * wraps the provider, and injectMembers takes one value and writes it through the static setter,
 * which can also be called directly.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class NetworkStatusIndicatorReceiver_MembersInjector implements MembersInjector<NetworkStatusIndicatorReceiver> {
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private NetworkStatusIndicatorReceiver_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<NetworkStatusIndicatorReceiver> create(
            Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new NetworkStatusIndicatorReceiver_MembersInjector(sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(NetworkStatusIndicatorReceiver instance) {
        // get() runs on each call, so injecting twice may assign a different object.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    public static void injectSharedPreferences(NetworkStatusIndicatorReceiver instance,
            LanbedexSharedPreferences sharedPreferences) {
        // This is a direct write, so the field cannot be private, and a null from the provider is
        // stored as is.
        instance.sharedPreferences = sharedPreferences;
    }
}
