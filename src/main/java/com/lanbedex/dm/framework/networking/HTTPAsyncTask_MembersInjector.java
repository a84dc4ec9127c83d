/*
 * Assigns HTTPAsyncTask's two injected fields from providers. create builds the injector, and
 * injectMembers takes one instance from each provider and assigns it. The static inject methods
 * set a single field directly. The fields are package-private, so this class must stay in
 * HTTPAsyncTask's package.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HTTPAsyncTask_MembersInjector implements MembersInjector<HTTPAsyncTask> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<ServerUnavailableHandler> serverUnavailableHandlerProvider;

  /**
   * Private, so instances come only from create.
   */
  private HTTPAsyncTask_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ServerUnavailableHandler> serverUnavailableHandlerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverUnavailableHandlerProvider = serverUnavailableHandlerProvider;
  }

  public static MembersInjector<HTTPAsyncTask> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ServerUnavailableHandler> serverUnavailableHandlerProvider) {
    return new HTTPAsyncTask_MembersInjector(sharedPreferencesProvider, serverUnavailableHandlerProvider);
  }

  @Override
  public void injectMembers(HTTPAsyncTask instance) {
    // The providers are queried on every call, so whether tasks share instances depends on how
    // each provider is bound.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerUnavailableHandler(instance, serverUnavailableHandlerProvider.get());
  }

  public static void injectSharedPreferences(HTTPAsyncTask instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerUnavailableHandler(HTTPAsyncTask instance,
      ServerUnavailableHandler serverUnavailableHandler) {
    instance.serverUnavailableHandler = serverUnavailableHandler;
  }
}
