/*
 * Fills a FormIndexActivity's injected fields through Dagger's MembersInjector, holding one
 * provider per field. injectMembers first sets the three fields declared on the base activity
 * through BaseActivity_MembersInjector, then this class's own fileCacheUtil, each from a fresh get
 * call.
 */
package com.lanbedex.dm.framework.forms.index;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormIndexActivity_MembersInjector implements MembersInjector<FormIndexActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * Feeds the base activity's file cache field, while fileCacheUtilProvider2 feeds the field
   * declared on FormIndexActivity. Both fields have the same type but separate providers.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private FormIndexActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<FormIndexActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new FormIndexActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(FormIndexActivity instance) {
    // Base-class fields are set before the subclass field, following the class hierarchy.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * Writes the package-visible field directly, so it needs no provider and can be called on its
   * own.
   */
  public static void injectFileCacheUtil(FormIndexActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
