/*
 * Sets the two injected fields of a CasesSearchFormViewModel from Dagger providers. injectMembers
 * gets the server request util first and then the shared preferences, and passes each to its own
 * static inject method.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class CasesSearchFormViewModel_MembersInjector implements MembersInjector<CasesSearchFormViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Reachable only through create; the providers are kept and not called here.
   */
  private CasesSearchFormViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CasesSearchFormViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CasesSearchFormViewModel_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  /**
   * Each run asks both providers again and overwrites both fields.
   */
  @Override
  public void injectMembers(CasesSearchFormViewModel instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Being public and static, this can set the field on an existing instance without going through
   * a provider.
   */
  public static void injectServerRequestUtil(CasesSearchFormViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(CasesSearchFormViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
