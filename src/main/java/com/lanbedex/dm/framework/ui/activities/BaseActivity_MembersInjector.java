/*
 * Fills a BaseActivity's three package-private injected fields from providers. create stores one
 * provider per field, and injectMembers takes a value from each provider and assigns it, in the
 * order preferences, logout util, file cache. The public static inject methods can also set a
 * single field directly on an instance. BaseActivity calls the component's injection early in
 * onCreate, so these assignments finish before any field is read there.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * The constructor is private, so create is the only way to build this injector.
   */
  private BaseActivity_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new BaseActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // get() is called on every injection, so whether activities share one instance depends on each
    // provider's binding.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectSharedPreferences(BaseActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectLogoutRequestUtil(BaseActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectFileCacheUtil(BaseActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
