/*
 * Fills BaseMenuUtil's package-visible preferences field from a provider. A new value is fetched
 * from the provider on each injectMembers call, and the static setter lets the field be set
 * without a provider.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseMenuUtil_MembersInjector implements MembersInjector<BaseMenuUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BaseMenuUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseMenuUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseMenuUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseMenuUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseMenuUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
