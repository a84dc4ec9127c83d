/*
 * Fills the injected fields of a DynamicFormOverlayActivity for any view-model type from four
 * providers. The BaseActivity fields are set first through BaseActivity_MembersInjector, then the
 * form activity's own fileCacheUtil. The type parameter is only carried through so the injector
 * matches the generic activity type; it plays no part in what gets set.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.viewmodels.DynamicFormViewModel;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicFormOverlayActivity_MembersInjector<FORM_VIEW_MODEL extends DynamicFormViewModel> implements MembersInjector<DynamicFormOverlayActivity<FORM_VIEW_MODEL>> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Supplies the form activity's own field, separate from fileCacheUtilProvider which fills the
   * BaseActivity field of the same type.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private DynamicFormOverlayActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  /**
   * Generic factory so one injector type serves every FORM_VIEW_MODEL subclass.
   */
  public static <FORM_VIEW_MODEL extends DynamicFormViewModel> MembersInjector<DynamicFormOverlayActivity<FORM_VIEW_MODEL>> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new DynamicFormOverlayActivity_MembersInjector<FORM_VIEW_MODEL>(sharedPreferencesProvider,
        logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(
      DynamicFormOverlayActivity<FORM_VIEW_MODEL> instance) {
    // Order matters only in that base fields are written before the subclass field; each provider
    // is asked once.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  public static <FORM_VIEW_MODEL extends DynamicFormViewModel> void injectFileCacheUtil(
      DynamicFormOverlayActivity<FORM_VIEW_MODEL> instance, BaseFileCacheUtil fileCacheUtil) {
    // Direct field write, possible because the field is package-visible and this class shares its
    // package.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
