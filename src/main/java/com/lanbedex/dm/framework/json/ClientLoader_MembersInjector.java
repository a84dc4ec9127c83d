/*
 * Fills ClientLoader's single server request util field: create wraps the provider, and
 * injectMembers takes one value from it and assigns it to the instance.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClientLoader_MembersInjector implements MembersInjector<ClientLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private ClientLoader_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<ClientLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new ClientLoader_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(ClientLoader instance) {
    // The provider is asked for a value on each injection, not once per injector.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(ClientLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
