/*
 * Fills in the file cache helper and the server request helper of a ClientImageUploadHandler from
 * two providers. injectMembers asks each provider once per call, the file cache first, then hands
 * the values to the two static setters, which can also be called alone.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClientImageUploadHandler_MembersInjector implements MembersInjector<ClientImageUploadHandler> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private ClientImageUploadHandler_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  /**
   * The constructor is private, so create is the only way to build the injector.
   */
  public static MembersInjector<ClientImageUploadHandler> create(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ClientImageUploadHandler_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ClientImageUploadHandler instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectFileCacheUtil(ClientImageUploadHandler instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(ClientImageUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    // Each setter writes only its own field, so injecting the server request helper alone leaves
    // fileCacheUtil as it was.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
