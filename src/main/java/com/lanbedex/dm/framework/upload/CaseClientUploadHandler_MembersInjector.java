/*
 * Fills in the server request helper of a CaseClientUploadHandler from one provider. injectMembers
 * asks the provider for a value on each call and hands it to injectServerRequestUtil, which a
 * caller can also use with a value of its own.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseClientUploadHandler_MembersInjector implements MembersInjector<CaseClientUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private CaseClientUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseClientUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new CaseClientUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CaseClientUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(CaseClientUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    // Writes the handler's package-visible field directly, so this class must stay in the
    // handler's package.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
