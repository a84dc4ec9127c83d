/*
 * Injects the shared preferences wrapper into a FirmsSearchFragment. create keeps the Dagger
 * provider, and injectMembers takes one value from it per call and assigns it through the static
 * setter, which can also be called directly with a ready value.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.search;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FirmsSearchFragment_MembersInjector implements MembersInjector<FirmsSearchFragment> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private FirmsSearchFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  public static MembersInjector<FirmsSearchFragment> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new FirmsSearchFragment_MembersInjector(lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FirmsSearchFragment instance) {
    // The provider is asked again on every injection, so a recreated fragment gets whatever the
    // binding's scope yields.
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static void injectLanbedexSharedPreferences(FirmsSearchFragment instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
