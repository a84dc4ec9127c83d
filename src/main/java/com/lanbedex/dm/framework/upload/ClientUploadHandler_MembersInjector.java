/*
 * Writes the three injected fields of a ClientUploadHandler: the file cache util, the server
 * request util and the shared preferences. Each field has its own Provider. Each injectMembers
 * call asks every provider for one value and hands it to a static setter, which writes the
 * matching field on the handler. The setters can write those package-private fields directly
 * because the injector and the handler are in the same package.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClientUploadHandler_MembersInjector implements MembersInjector<ClientUploadHandler> {
  /**
   * Supplies the value written to ClientUploadHandler.fileCacheUtil; the other two providers work
   * the same way for their own fields.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private ClientUploadHandler_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to build the injector. The
   * providers are stored as given and are not called until injectMembers runs.
   */
  public static MembersInjector<ClientUploadHandler> create(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ClientUploadHandler_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ClientUploadHandler instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    // Every call takes new values from the providers, so injecting the same handler twice replaces
    // all three fields.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(ClientUploadHandler instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(ClientUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(ClientUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
