/*
 * Dagger members injector for PersonDetailsPagerAdapter. It is created with a provider of shared
 * preferences, and injectMembers fetches one instance from that provider and assigns it to the
 * adapter's sharedPreferences field.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersonDetailsPagerAdapter_MembersInjector implements MembersInjector<PersonDetailsPagerAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private PersonDetailsPagerAdapter_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PersonDetailsPagerAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PersonDetailsPagerAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PersonDetailsPagerAdapter instance) {
    // Calls get() once per injection, so each adapter receives whatever the provider supplies at
    // that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so it can be called with a value obtained elsewhere. It writes the field directly,
   * which Java allows only because the field is visible from this package.
   */
  public static void injectSharedPreferences(PersonDetailsPagerAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
