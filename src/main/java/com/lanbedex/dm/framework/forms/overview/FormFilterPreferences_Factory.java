/*
 * Builds FormFilterPreferences for Dagger from a shared preferences provider. get() resolves the
 * provider and constructs a new object each time, unless the binding that uses this factory caches
 * the result.
 */
package com.lanbedex.dm.framework.forms.overview;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FormFilterPreferences_Factory implements Factory<FormFilterPreferences> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private FormFilterPreferences_Factory(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  @Override
  public FormFilterPreferences get() {
    return newInstance(lanbedexSharedPreferencesProvider.get());
  }

  public static FormFilterPreferences_Factory create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new FormFilterPreferences_Factory(lanbedexSharedPreferencesProvider);
  }

  /**
   * Static so the object can be built from an already resolved preferences instance, without any
   * provider. get() uses this same path.
   */
  public static FormFilterPreferences newInstance(LanbedexSharedPreferences lanbedexSharedPreferences) {
    return new FormFilterPreferences(lanbedexSharedPreferences);
  }
}
