/*
 * Implements Dagger's MembersInjector for CaseDetailsTabFragment and sets its one injected field,
 * sharedPreferences, from a provider. Instances come only from create.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseDetailsTabFragment_MembersInjector implements MembersInjector<CaseDetailsTabFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private CaseDetailsTabFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CaseDetailsTabFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseDetailsTabFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseDetailsTabFragment instance) {
    // Calls get() again on every injectMembers call, so the provider's scoping decides whether
    // fragments share one object.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. It writes the fragment's field
   * directly, so that field must stay visible to this package.
   */
  public static void injectSharedPreferences(CaseDetailsTabFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
