/*
 * Dagger members injector that fills LocationUtil's sharedPreferences field. create wraps a
 * provider, and injectMembers asks that provider for a value on each call and passes it to the
 * static setter.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LocationUtil_MembersInjector implements MembersInjector<LocationUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private LocationUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<LocationUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new LocationUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(LocationUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Lets a caller that already holds a preferences object set the field directly, without a
   * provider.
   */
  public static void injectSharedPreferences(
      LocationUtil instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
