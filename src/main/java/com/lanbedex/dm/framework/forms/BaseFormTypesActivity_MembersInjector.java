/*
 * Dagger members injector for BaseFormTypesActivity. It holds four providers. injectMembers takes
 * one value from each, filling the BaseActivity fields through BaseActivity_MembersInjector first
 * and this class's own sharedPreferences field last. There are two providers of
 * LanbedexSharedPreferences because both BaseActivity and BaseFormTypesActivity have an injected
 * field of that type.
 */
package com.lanbedex.dm.framework.forms;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseFormTypesActivity_MembersInjector implements MembersInjector<BaseFormTypesActivity> {
  /**
   * Feeds the BaseActivity preferences field; sharedPreferencesProvider2 feeds the field declared
   * in BaseFormTypesActivity.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  private BaseFormTypesActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
  }

  /**
   * The constructor is private, so instances come only from this factory; the argument order must
   * match the constructor's.
   */
  public static MembersInjector<BaseFormTypesActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2) {
    return new BaseFormTypesActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider2);
  }

  @Override
  public void injectMembers(BaseFormTypesActivity instance) {
    // Superclass fields are injected before subclass fields, matching Dagger's field-injection
    // order.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // A separate get() call, so whether both preference fields hold the same object depends on the
    // provider's scope.
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
  }

  /**
   * Can assign the field directly because it is package-private and this class shares its package.
   */
  public static void injectSharedPreferences(BaseFormTypesActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
