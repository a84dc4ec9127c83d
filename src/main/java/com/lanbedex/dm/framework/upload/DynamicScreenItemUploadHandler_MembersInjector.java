/*
 * Writes the server request util into a DynamicScreenItemUploadHandler. create wraps a single
 * Provider. Each injectMembers call takes one value from it and passes it to the static setter,
 * which writes the handler's package-private field directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicScreenItemUploadHandler_MembersInjector implements MembersInjector<DynamicScreenItemUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private DynamicScreenItemUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<DynamicScreenItemUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new DynamicScreenItemUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(DynamicScreenItemUploadHandler instance) {
    // The provider is asked for its value here, on each injection, and not when the injector is
    // built.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(DynamicScreenItemUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
