/*
 * Dagger members injector for DMDrawActivity that holds one provider per injected field.
 * injectMembers first fills the three fields set through BaseActivity_MembersInjector, then this
 * class's own fileCacheUtil and sharedPreferences. There are two providers each for
 * BaseFileCacheUtil and LanbedexSharedPreferences because both the base-class injector and the
 * subclass receive a value of each type.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DMDrawActivity_MembersInjector implements MembersInjector<DMDrawActivity> {
  private final Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> baseFileCacheUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private DMDrawActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.baseSharedPreferencesProvider = baseSharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.baseFileCacheUtilProvider = baseFileCacheUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DMDrawActivity> create(
      Provider<LanbedexSharedPreferences> baseSharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> baseFileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DMDrawActivity_MembersInjector(baseSharedPreferencesProvider, logoutRequestUtilProvider, baseFileCacheUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider);
  }

  /**
   * Base-class fields are injected first, then the subclass fields; each value comes from its own
   * provider's get().
   */
  @Override
  public void injectMembers(DMDrawActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, baseSharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, baseFileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * A static setter that assigns the package-visible field directly, so the injector needs no
   * reflection.
   */
  public static void injectFileCacheUtil(DMDrawActivity instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(DMDrawActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
