/*
 * Dagger members injector for CitizenMultiFactorAuthenticationActivity that sets its single
 * citizen shared preferences field. create wraps the provider, and each injectMembers call asks it
 * for a value and passes it to the static setter.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenMultiFactorAuthenticationActivity_MembersInjector implements MembersInjector<CitizenMultiFactorAuthenticationActivity> {
  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private CitizenMultiFactorAuthenticationActivity_MembersInjector(
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<CitizenMultiFactorAuthenticationActivity> create(
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new CitizenMultiFactorAuthenticationActivity_MembersInjector(citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CitizenMultiFactorAuthenticationActivity instance) {
    // The provider is asked again on every injection, so the binding decides whether activities
    // share one preferences instance.
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenSharedPreferences(
      CitizenMultiFactorAuthenticationActivity instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    // Plain field write with no null check. It requires the field to be visible from this package.
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
