/*
 * Writes the server request util into a DynamicTableUploadHandler. create wraps a single Provider.
 * Each injectMembers call takes one value from it and hands it to the static setter, which writes
 * the handler's package-private field directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicTableUploadHandler_MembersInjector implements MembersInjector<DynamicTableUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private DynamicTableUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<DynamicTableUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new DynamicTableUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(DynamicTableUploadHandler instance) {
    // The provider is asked here on every injection, so a second call replaces the field with a
    // new value.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(DynamicTableUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
