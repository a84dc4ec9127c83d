/*
 * Fills the two injected fields of a SecurityUtil from Dagger providers. create pairs a
 * preferences provider with a request-helper provider. On each call, injectMembers takes one value
 * from each provider and hands it to a static setter, which writes the package-visible field
 * directly. The SecurityUtil constructor triggers this through its component, so both fields are
 * set by the time it returns.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SecurityUtil_MembersInjector implements
    MembersInjector<SecurityUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private SecurityUtil_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<SecurityUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new SecurityUtil_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(SecurityUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(SecurityUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(SecurityUtil instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
