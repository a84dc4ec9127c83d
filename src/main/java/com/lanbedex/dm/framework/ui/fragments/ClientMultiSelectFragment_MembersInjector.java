/*
 * Implements Dagger's MembersInjector for ClientMultiSelectFragment. It holds providers for a
 * server request util and shared preferences, and on every injectMembers call it assigns one value
 * from each to the fragment's fields. Instances come only from create.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClientMultiSelectFragment_MembersInjector implements MembersInjector<ClientMultiSelectFragment> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private ClientMultiSelectFragment_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ClientMultiSelectFragment> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ClientMultiSelectFragment_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  /**
   * The server request util is set before shared preferences, and each provider's get() runs once
   * per call.
   */
  @Override
  public void injectMembers(ClientMultiSelectFragment instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * These static setters write the fragment's fields directly, so the fields must stay visible to
   * this package. They work without an injector instance.
   */
  public static void injectServerRequestUtil(ClientMultiSelectFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(ClientMultiSelectFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
