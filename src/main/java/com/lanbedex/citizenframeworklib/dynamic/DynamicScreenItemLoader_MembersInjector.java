/*
 * Sets the two injected fields of a DynamicScreenItemLoader from providers. create wraps the two
 * providers in an injector, and injectMembers asks each provider for a value at injection time and
 * assigns it through the static helpers. The helpers write the loader's package-visible fields
 * directly, so they work only from the loader's own package.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicScreenItemLoader_MembersInjector implements MembersInjector<DynamicScreenItemLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private DynamicScreenItemLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DynamicScreenItemLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new DynamicScreenItemLoader_MembersInjector(citizenDataAccessProvider, sharedPreferencesProvider);
  }

  /**
   * Each call asks each provider once, data access before preferences, so a provider that builds
   * new objects gives every loader its own instances.
   */
  @Override
  public void injectMembers(DynamicScreenItemLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so that other code can set this one field on a loader without building an injector.
   */
  public static void injectCitizenDataAccess(
      DynamicScreenItemLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(
      DynamicScreenItemLoader instance, CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
