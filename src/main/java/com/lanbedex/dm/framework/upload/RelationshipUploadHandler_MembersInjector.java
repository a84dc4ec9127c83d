/*
 * Sets the serverRequestUtil field of a RelationshipUploadHandler: create wraps a provider, and
 * injectMembers takes one value from that provider on each call and writes it through the static
 * injectServerRequestUtil, which assigns the package-private field directly.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RelationshipUploadHandler_MembersInjector implements MembersInjector<RelationshipUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  /**
   * Private, so instances come only from create.
   */
  private RelationshipUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<RelationshipUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
      return new RelationshipUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(RelationshipUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(RelationshipUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
