/*
 * Calls run from create, which wraps a provider, to injectMembers, which asks that provider for a
 * value and passes it to the static injectSharedPreferences, where the field is written.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Dagger members injector. It only fills the sharedPreferences field of an existing
 * AddressPredictionAdapter.
 */
public final class AddressPredictionAdapter_MembersInjector implements MembersInjector<AddressPredictionAdapter> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Private, so instances come only through create.
   */
  private AddressPredictionAdapter_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AddressPredictionAdapter> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AddressPredictionAdapter_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddressPredictionAdapter instance) {
    // The provider is asked on every call, so each adapter gets whatever instance it returns at
    // that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(AddressPredictionAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Writes the field directly, so it must be visible from this package; a null value is stored
    // as given.
    instance.sharedPreferences = sharedPreferences;
  }
}
