/*
 * Builds DiscussionsServerService objects for Dagger. The factory keeps a Context provider and a
 * BaseServerRequestUtil provider. On each get() it pulls one value from each and passes both to
 * newInstance, which runs the service constructor. Callers obtain a factory through create,
 * because the constructor is private.
 */
package com.lanbedex.dm.discussions.networking;

import android.content.Context;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscussionsServerService_Factory implements Factory<DiscussionsServerService> {
  private final Provider<Context> contextProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private DiscussionsServerService_Factory(Provider<Context> contextProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.contextProvider = contextProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  @Override
  public DiscussionsServerService get() {
    // Every call constructs a new service. The Context provider is asked before the request util
    // provider.
    return newInstance(contextProvider.get(), serverRequestUtilProvider.get());
  }

  public static DiscussionsServerService_Factory create(Provider<Context> contextProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new DiscussionsServerService_Factory(contextProvider, serverRequestUtilProvider);
  }

  /**
   * Can be called directly by code that already holds both dependencies; get() also builds through
   * here.
   */
  public static DiscussionsServerService newInstance(Context context,
      BaseServerRequestUtil serverRequestUtil) {
    return new DiscussionsServerService(context, serverRequestUtil);
  }
}
