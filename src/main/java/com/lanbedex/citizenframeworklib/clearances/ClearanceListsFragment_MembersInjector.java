/*
 * Sets the single sharedPreferences field of a ClearanceListsFragment: create keeps the provider,
 * and injectMembers fetches one value from it per call and stores it through the static setter,
 * which writes the field directly and can also be called on its own.
 */
package com.lanbedex.citizenframeworklib.clearances;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClearanceListsFragment_MembersInjector implements MembersInjector<ClearanceListsFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private ClearanceListsFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClearanceListsFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ClearanceListsFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClearanceListsFragment instance) {
    // A null instance throws NullPointerException here, but only after the provider has already
    // been asked for its value.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ClearanceListsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
