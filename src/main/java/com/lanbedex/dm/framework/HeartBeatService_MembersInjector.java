/*
 * Fills the two @Inject fields of HeartBeatService from Dagger providers. create wraps the
 * providers, and injectMembers takes one value from each and assigns it: preferences first, then
 * the request helper. The static inject methods write the package-private fields directly, which
 * only works because both classes share a package.
 */
package com.lanbedex.dm.framework;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HeartBeatService_MembersInjector implements MembersInjector<HeartBeatService> {
  /**
   * Each provider is asked once per injectMembers call, so the provider, not this class, decides
   * whether values are shared.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  /**
   * Private, so instances come only through create.
   */
  private HeartBeatService_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<HeartBeatService> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new HeartBeatService_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(HeartBeatService instance) {
    // Every call sets both fields; calling again overwrites them with fresh provider values.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(
      HeartBeatService instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(
      HeartBeatService instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
