/*
 * Fills in the two injected fields of a MultiFactorAuthenticationViewModel for Dagger: the server
 * request helper and the shared preferences. create keeps one provider for each field.
 * injectMembers pulls a value from each provider and assigns it through the matching static inject
 * method. Those static methods can also be called directly when the values are already at hand.
 */
package com.lanbedex.dm.framework.multifactorauth;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MultiFactorAuthenticationViewModel_MembersInjector implements MembersInjector<MultiFactorAuthenticationViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private MultiFactorAuthenticationViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MultiFactorAuthenticationViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new MultiFactorAuthenticationViewModel_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MultiFactorAuthenticationViewModel instance) {
    // The request helper is set before the preferences. Neither inject method reads the other
    // field, so nothing depends on this order.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(MultiFactorAuthenticationViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(MultiFactorAuthenticationViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
