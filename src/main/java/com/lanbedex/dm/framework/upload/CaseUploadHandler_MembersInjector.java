/*
 * Fills in the server request helper and the shared preferences of a CaseUploadHandler from two
 * providers. injectMembers asks each provider once per call, the server request helper first, and
 * passes the values to the two static setters, which can also be called on their own.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseUploadHandler_MembersInjector implements MembersInjector<CaseUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private CaseUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The constructor is private, so create is the only way to build the injector; both providers
   * are kept for every later injectMembers call.
   */
  public static MembersInjector<CaseUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(CaseUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(CaseUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    // Writes the handler's package-visible field directly, so this class must stay in the
    // handler's package.
    instance.sharedPreferences = sharedPreferences;
  }
}
