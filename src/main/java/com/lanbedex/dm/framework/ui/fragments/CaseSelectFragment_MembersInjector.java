/*
 * Implements Dagger's MembersInjector for CaseSelectFragment. It holds providers for shared
 * preferences and a server request util, and on every injectMembers call it assigns one value from
 * each to the fragment's fields. Instances come only from create.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseSelectFragment_MembersInjector implements MembersInjector<CaseSelectFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private CaseSelectFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseSelectFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new CaseSelectFragment_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  /**
   * Shared preferences are set before the server request util, and each provider's get() runs once
   * per call.
   */
  @Override
  public void injectMembers(CaseSelectFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * These static setters write the fragment's fields directly, so the fields must stay visible to
   * this package. They work without an injector instance.
   */
  public static void injectSharedPreferences(CaseSelectFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(CaseSelectFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
