/*
 * Writes an AppInformationPreferences value into a CitizenLaunchActivity's field. create wraps a
 * provider, and injectMembers pulls one value from that provider per call and assigns it through
 * the static helper. The helper can also be called directly with a ready value.
 */
package com.lanbedex.citizenframeworklib.navigation;

import com.lanbedex.citizenframeworklib.appnotice.AppInformationPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

// CHECKSTYLE OFF Documentation
public final class CitizenLaunchActivity_MembersInjector implements MembersInjector<CitizenLaunchActivity> {
    private final Provider<AppInformationPreferences> appInformationPreferencesProvider;

    private CitizenLaunchActivity_MembersInjector(Provider<AppInformationPreferences> appInformationPreferencesProvider) {
        this.appInformationPreferencesProvider = appInformationPreferencesProvider;
    }

    public static MembersInjector<CitizenLaunchActivity> create(
            Provider<AppInformationPreferences> appInformationPreferencesProvider) {
        return new CitizenLaunchActivity_MembersInjector(appInformationPreferencesProvider);
    }

    @Override
    public void injectMembers(CitizenLaunchActivity instance) {
        injectAppInformationPreferences(instance, appInformationPreferencesProvider.get());
    }

    public static void injectAppInformationPreferences(CitizenLaunchActivity instance,
            AppInformationPreferences appInformationPreferences) {
        // This direct field write compiles only because the field is protected and this class sits
        // in the same package, so making the field private would break it.
        instance.appInformationPreferences = appInformationPreferences;
    }
}
