/*
 * Fills the dependency fields of a FormOverlayActivity under Dagger's MembersInjector contract.
 * create stores four providers, and injectMembers takes one value from each. The first three go
 * through BaseActivity_MembersInjector, and the fourth is written straight into this class's own
 * fileCacheUtil field, which is the value getBaseFileCacheUtil returns.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormOverlayActivity_MembersInjector implements MembersInjector<FormOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Second BaseFileCacheUtil provider, feeding this class's own field rather than the base-level
   * member.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  /**
   * Private, so instances come only from create, whose arguments follow the same order.
   */
  private FormOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<FormOverlayActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new FormOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(FormOverlayActivity instance) {
    // Base-level members are filled first, then this class's own field; each provider's get() runs
    // once per call.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  public static void injectFileCacheUtil(FormOverlayActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    // A direct write works because this injector shares the activity's package and the field has
    // default access.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
