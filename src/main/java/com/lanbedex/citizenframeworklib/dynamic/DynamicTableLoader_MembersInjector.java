/*
 * Sets the two injected fields of a DynamicTableLoader from providers. create wraps the providers
 * in an injector, and injectMembers asks each provider for a value at injection time and assigns
 * it through the static helpers. Those helpers write the loader's package-visible fields directly,
 * which ties them to the loader's package.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicTableLoader_MembersInjector implements MembersInjector<DynamicTableLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private DynamicTableLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DynamicTableLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new DynamicTableLoader_MembersInjector(citizenDataAccessProvider, sharedPreferencesProvider);
  }

  /**
   * Each call asks each provider once, data access before preferences, so with a provider that
   * builds new objects every loader gets its own instances.
   */
  @Override
  public void injectMembers(DynamicTableLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so that other code can set this field on a loader without building an injector.
   */
  public static void injectCitizenDataAccess(
      DynamicTableLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(
      DynamicTableLoader instance, CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
