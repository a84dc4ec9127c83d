/*
 * Dagger members injector for AddressUploadHandler. injectMembers takes a value from the server
 * request util provider and one from the shared preferences provider. It assigns them to the
 * handler's package-visible fields of the same names. The static inject methods perform each
 * single assignment and are what injectMembers delegates to.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddressUploadHandler_MembersInjector implements MembersInjector<AddressUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Private, so instances come only from create.
   */
  private AddressUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AddressUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AddressUploadHandler_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AddressUploadHandler instance) {
    // Calls get() on both providers for every injection, setting the server request util before
    // the shared preferences.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(AddressUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(AddressUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
