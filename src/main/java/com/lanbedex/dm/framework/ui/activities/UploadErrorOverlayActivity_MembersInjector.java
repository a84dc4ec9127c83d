/*
 * Fills the activity's injected fields from Dagger providers. injectMembers first sets the three
 * fields inherited from BaseActivity through that class's own injector. It then sets this
 * activity's fileCacheUtil and uploadHandlerGroup, each from its provider's get call. Instances
 * come only from create, because the constructor is private.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadErrorOverlayActivity_MembersInjector implements MembersInjector<UploadErrorOverlayActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Separate provider for the activity's own fileCacheUtil field, distinct from the one that feeds
   * the BaseActivity field of the same name.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private UploadErrorOverlayActivity_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider2, Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<UploadErrorOverlayActivity> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider2, Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
      return new UploadErrorOverlayActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(UploadErrorOverlayActivity instance) {
    // Superclass fields are set first, then the subclass fields, so both fileCacheUtil fields end
    // up populated.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * These static setters write the package-private fields directly, which is why the activity's
   * injected fields cannot be private.
   */
  public static void injectFileCacheUtil(UploadErrorOverlayActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectUploadHandlerGroup(UploadErrorOverlayActivity instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
