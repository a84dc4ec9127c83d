/*
 * Fills the injected preferences field of a detail tab list fragment for Dagger. The create
 * factory stores a provider, and each injectMembers call asks that provider for a preferences
 * object and writes it straight into the fragment's package-private field, so the field stays null
 * until injection has run.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class BaseDetailTabListFragment_MembersInjector implements MembersInjector<BaseDetailTabListFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BaseDetailTabListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseDetailTabListFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseDetailTabListFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseDetailTabListFragment instance) {
    // Provider.get is called on every injection, so whether instances share one preferences object
    // depends on how the provider is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseDetailTabListFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
