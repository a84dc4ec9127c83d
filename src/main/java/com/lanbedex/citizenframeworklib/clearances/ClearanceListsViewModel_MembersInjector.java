/*
 * Populates a ClearanceListsViewModel with its data access and preferences dependencies. create
 * stores the two providers; injectMembers reads each once per call, data access before
 * preferences, and assigns the results through static setters that write the fields directly.
 * Because values are fetched at injection time, repeating injectMembers replaces both fields with
 * the providers' current results.
 */
package com.lanbedex.citizenframeworklib.clearances;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClearanceListsViewModel_MembersInjector implements MembersInjector<ClearanceListsViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private ClearanceListsViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClearanceListsViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ClearanceListsViewModel_MembersInjector(citizenDataAccessProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClearanceListsViewModel instance) {
    // If the data access provider throws, sharedPreferences is left untouched; if the preferences
    // provider throws, citizenDataAccess is already set.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCitizenDataAccess(ClearanceListsViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(ClearanceListsViewModel instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
