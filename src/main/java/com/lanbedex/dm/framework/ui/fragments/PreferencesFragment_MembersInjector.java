/*
 * Dagger member injector for PreferencesFragment: it keeps a provider for the shared-preferences
 * wrapper, and on injectMembers takes an instance from it and assigns it to the fragment's
 * package-private field.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PreferencesFragment_MembersInjector implements MembersInjector<PreferencesFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private PreferencesFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<PreferencesFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PreferencesFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(PreferencesFragment instance) {
    // Calls get() on each injection, so whether fragments share one instance depends on the
    // provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Kept static and in the same package so the field, which is package-private, can be assigned
   * directly.
   */
  public static void injectSharedPreferences(
      PreferencesFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
