/*
 * Sets the shared preferences field of a VisitAddAddressFragment. create keeps the provider, and
 * each injectMembers call takes one value from it and passes it to injectSharedPreferences, which
 * writes the fragment's field directly, so that field cannot be private.
 */
package com.lanbedex.dm.framework.visit;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VisitAddAddressFragment_MembersInjector implements MembersInjector<VisitAddAddressFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private VisitAddAddressFragment_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<VisitAddAddressFragment> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new VisitAddAddressFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(VisitAddAddressFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static, so a value can be set on a fragment without an injector instance.
   */
  public static void injectSharedPreferences(VisitAddAddressFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
