/*
 * Gives a CameraUtil its LanbedexSharedPreferences through Dagger's MembersInjector: create wraps
 * the provider, and injectMembers gets a value from it on every call and hands it to the static
 * injectSharedPreferences, which callers can also use with a value of their own.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CameraUtil_MembersInjector implements MembersInjector<CameraUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private CameraUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CameraUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CameraUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CameraUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(CameraUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    // The field is written directly, so sharedPreferences in CameraUtil must stay non-private and
    // visible to this package.
    instance.sharedPreferences = sharedPreferences;
  }
}
