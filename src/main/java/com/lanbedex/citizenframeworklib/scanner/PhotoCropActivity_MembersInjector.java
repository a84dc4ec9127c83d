/*
 * Fills the injectable fields of a PhotoCropActivity from four providers. create wraps the
 * providers in an injector, and injectMembers calls get() on each provider once per call. Three of
 * the values go to the base activity's static setters, and the fourth is written into the
 * activity's own fileCacheUtil field. The two cache-utility providers have the same type but are
 * held and read separately.
 */
package com.lanbedex.citizenframeworklib.scanner;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PhotoCropActivity_MembersInjector implements MembersInjector<PhotoCropActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Its value goes to the fileCacheUtil field declared on PhotoCropActivity, while
   * fileCacheUtilProvider's value goes through BaseActivity_MembersInjector.injectFileCacheUtil.
   */
  private final Provider<BaseFileCacheUtil> secondFileCacheUtilProvider;

  private PhotoCropActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> secondFileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.secondFileCacheUtilProvider = secondFileCacheUtilProvider;
  }

  public static MembersInjector<PhotoCropActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> secondFileCacheUtilProvider) {
    return new PhotoCropActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, secondFileCacheUtilProvider);
  }

  @Override
  public void injectMembers(PhotoCropActivity instance) {
    // Base-activity members are set first and the subclass field last. Every provider is read
    // again on each call, so whether instances are shared depends on how the providers were built.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, secondFileCacheUtilProvider.get());
  }

  /**
   * Public and static so this one field can be set without an injector instance; it assigns the
   * field directly, so the field must be accessible from this package.
   */
  public static void injectFileCacheUtil(PhotoCropActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
