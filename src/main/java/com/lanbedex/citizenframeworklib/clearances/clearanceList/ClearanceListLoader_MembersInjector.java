/*
 * Gives a ClearanceListLoader its data access and preferences dependencies. create stores the two
 * providers, and injectMembers pulls one value from each, data access first, and assigns them
 * through static setters that write the fields directly. The providers are not touched until
 * injectMembers runs, and a repeated call overwrites both fields with the providers' current
 * results.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceList;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClearanceListLoader_MembersInjector implements MembersInjector<ClearanceListLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * Private, so create is the only way to build one; it stores the providers without calling them.
   */
  private ClearanceListLoader_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClearanceListLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ClearanceListLoader_MembersInjector(citizenDataAccessProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClearanceListLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(ClearanceListLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  /**
   * Stores a null argument as given and throws NullPointerException only when instance itself is
   * null.
   */
  public static void injectSharedPreferences(ClearanceListLoader instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
