/*
 * Dagger member injector for PersonLoader. injectMembers asks its provider for a
 * BaseServerRequestUtil and writes it into PersonLoader's package-visible serverRequestUtil field;
 * create builds the injector, and the static inject method sets the field directly.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersonLoader_MembersInjector implements MembersInjector<PersonLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private PersonLoader_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<PersonLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new PersonLoader_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(PersonLoader instance) {
    // The provider is asked once for each injectMembers call.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(
      PersonLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
