/*
 * Fills the injectable fields of PasswordConfirmationActivity. It keeps four providers: three feed
 * the BaseActivity fields through BaseActivity_MembersInjector, and the last sets this class's own
 * fileCacheUtil field. Each injectMembers call takes a fresh value from every provider.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PasswordConfirmationActivity_MembersInjector implements MembersInjector<PasswordConfirmationActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * This is a second provider of the same type. It feeds the subclass field while
   * fileCacheUtilProvider feeds the base field, so the two fields match only if the providers
   * return the same instance.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private PasswordConfirmationActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<PasswordConfirmationActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    // The two BaseFileCacheUtil providers have the same type, so only their position decides which
    // field each one fills.
    return new PasswordConfirmationActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(PasswordConfirmationActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The subclass field is set last, after all the base-class fields.
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * This writes the package-private field directly, which is why fileCacheUtil is not private.
   */
  public static void injectFileCacheUtil(PasswordConfirmationActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
