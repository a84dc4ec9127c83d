/*
 * Fills the four injected fields of a BaseFormInstanceDetailsViewModel from Dagger providers.
 * create stores the providers. injectMembers then calls get() on each provider in a fixed order:
 * server request util, relatable loader, shared preferences, then file cache util. It passes each
 * value to a static inject method that writes the matching field. Those static methods can also be
 * called alone to set one field, and each carries the XFORM_INSTANCE type parameter only so that
 * it accepts the generic view model.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.data.XFormRelatableLoader;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class BaseFormInstanceDetailsViewModel_MembersInjector<XFORM_INSTANCE extends XFormInstance> implements MembersInjector<BaseFormInstanceDetailsViewModel<XFORM_INSTANCE>> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<XFormRelatableLoader> xFormRelatableLoaderProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Private, so instances come only from create; it stores the providers and calls none of them,
   * so no dependency is obtained until injectMembers runs.
   */
  private BaseFormInstanceDetailsViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<XFormRelatableLoader> xFormRelatableLoaderProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.xFormRelatableLoaderProvider = xFormRelatableLoaderProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static <XFORM_INSTANCE extends XFormInstance> MembersInjector<BaseFormInstanceDetailsViewModel<XFORM_INSTANCE>> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<XFormRelatableLoader> xFormRelatableLoaderProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new BaseFormInstanceDetailsViewModel_MembersInjector<XFORM_INSTANCE>(serverRequestUtilProvider, xFormRelatableLoaderProvider, sharedPreferencesProvider, fileCacheUtilProvider);
  }

  /**
   * Calls get() once per provider on every run, so whether a field receives a shared object or a
   * new one depends on how that provider is scoped; a second run overwrites all four fields.
   */
  @Override
  public void injectMembers(BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectXFormRelatableLoader(instance, xFormRelatableLoaderProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static <XFORM_INSTANCE extends XFormInstance> void injectServerRequestUtil(
      BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance,
      BaseServerRequestUtil serverRequestUtil) {
    // Assigns the field directly, which needs the field to be visible from this package; a null
    // argument is stored as given.
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static <XFORM_INSTANCE extends XFormInstance> void injectXFormRelatableLoader(
      BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance,
      XFormRelatableLoader xFormRelatableLoader) {
    instance.xFormRelatableLoader = xFormRelatableLoader;
  }

  public static <XFORM_INSTANCE extends XFormInstance> void injectSharedPreferences(
      BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static <XFORM_INSTANCE extends XFormInstance> void injectFileCacheUtil(
      BaseFormInstanceDetailsViewModel<XFORM_INSTANCE> instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
