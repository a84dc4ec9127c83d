/*
 * Fills RefreshDataActivity's injected fields as a Dagger MembersInjector. The three fields
 * handled by BaseActivity_MembersInjector are set through its static setters, then the class's own
 * fileCacheUtil and mainScreenClass through the static methods below. Each provider is read once
 * per injectMembers call.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RefreshDataActivity_MembersInjector implements MembersInjector<RefreshDataActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds RefreshDataActivity's own fileCacheUtil field. fileCacheUtilProvider feeds the field set
   * by BaseActivity_MembersInjector.injectFileCacheUtil, so the two may hold the same object or
   * different ones.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  /**
   * Supplies the string named "mainScreenClassName", which RefreshDataActivity passes to
   * Class.forName.
   */
  private final Provider<String> mainScreenClassProvider;

  private RefreshDataActivity_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider2, Provider<String> mainScreenClassProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.mainScreenClassProvider = mainScreenClassProvider;
  }

  public static MembersInjector<RefreshDataActivity> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider2, Provider<String> mainScreenClassProvider) {
    return new RefreshDataActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, mainScreenClassProvider);
  }

  @Override
  public void injectMembers(RefreshDataActivity instance) {
    // The BaseActivity setters run first, then this class's own, in the order the providers were
    // given to the constructor.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectMainScreenClass(instance, mainScreenClassProvider.get());
  }

  public static void injectFileCacheUtil(RefreshDataActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * The string must be a fully qualified activity class name; otherwise RefreshDataActivity's
   * Class.forName fails, the error is logged and the screen just finishes.
   */
  public static void injectMainScreenClass(RefreshDataActivity instance, String mainScreenClass) {
    instance.mainScreenClass = mainScreenClass;
  }
}
