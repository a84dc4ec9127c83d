/*
 * Fills the serverRequestUtil field of an InitialResponseUpdateHandler for Dagger. create wraps
 * one provider, and each injectMembers call takes one value from it and passes it to
 * injectServerRequestUtil. That static setter writes the package-private field directly, so it
 * works only from this package and can also set the field by hand without a provider.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class InitialResponseUpdateHandler_MembersInjector implements MembersInjector<InitialResponseUpdateHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private InitialResponseUpdateHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<InitialResponseUpdateHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new InitialResponseUpdateHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(InitialResponseUpdateHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(InitialResponseUpdateHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
