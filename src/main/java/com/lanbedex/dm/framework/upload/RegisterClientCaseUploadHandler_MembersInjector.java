/*
 * Sets the two injected fields of a RegisterClientCaseUploadHandler, the request util and the
 * shared preferences, from their providers. injectMembers asks each provider once per call and
 * sets the request util first. The static inject methods assign the fields directly, which needs
 * them to be package-private. Each static inject method can also be called alone to set just its
 * own field.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RegisterClientCaseUploadHandler_MembersInjector implements MembersInjector<RegisterClientCaseUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private RegisterClientCaseUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to build the injector; the
   * providers are kept and asked on each injection.
   */
  public static MembersInjector<RegisterClientCaseUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new RegisterClientCaseUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(RegisterClientCaseUploadHandler instance) {
    // Order matters only in that both fields are set before injectMembers returns; neither depends
    // on the other.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(RegisterClientCaseUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(RegisterClientCaseUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
