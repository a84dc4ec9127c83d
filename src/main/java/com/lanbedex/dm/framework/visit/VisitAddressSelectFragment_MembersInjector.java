/*
 * Sets the server request field of a VisitAddressSelectFragment. create keeps the provider, and
 * each injectMembers call takes one value from it and passes it to injectServerRequestUtil, which
 * writes the fragment's field directly, so that field cannot be private.
 */
package com.lanbedex.dm.framework.visit;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VisitAddressSelectFragment_MembersInjector implements MembersInjector<VisitAddressSelectFragment> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private VisitAddressSelectFragment_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<VisitAddressSelectFragment> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new VisitAddressSelectFragment_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(VisitAddressSelectFragment instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static, so a value can be set on a fragment without an injector instance.
   */
  public static void injectServerRequestUtil(VisitAddressSelectFragment instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
