/*
 * Fills the injected fields of a DMViewImageActivity from four providers. The first three
 * providers set the fields declared on BaseActivity through BaseActivity_MembersInjector, and the
 * fourth sets the activity's own fileCacheUtil. Two separate BaseFileCacheUtil providers exist
 * because the base class and this subclass each declare a field of that type.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DMViewImageActivity_MembersInjector implements MembersInjector<DMViewImageActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the subclass field, while fileCacheUtilProvider feeds the BaseActivity field of the same
   * type.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private DMViewImageActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<DMViewImageActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new DMViewImageActivity_MembersInjector(sharedPreferencesProvider,
        logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(DMViewImageActivity instance) {
    // Base-class fields are set first, then the subclass field; each provider is asked once per
    // injection.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  public static void injectFileCacheUtil(DMViewImageActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    // Writes the package-visible field directly, which is why this class sits in the activity's
    // package.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
