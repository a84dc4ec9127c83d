/*
 * Fills the dependency fields of a FormClientSearchActivity under Dagger's MembersInjector
 * contract: create stores six providers, and injectMembers takes one instance from each and
 * assigns it. The first three values go through BaseActivity_MembersInjector for the members that
 * injector handles. The last three are written straight into this activity's own package-private
 * fields, which is why the same type can appear twice, once for each level.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormClientSearchActivity_MembersInjector implements MembersInjector<FormClientSearchActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Second BaseFileCacheUtil provider; it feeds the activity's own fileCacheUtil field, while
   * fileCacheUtilProvider goes to the BaseActivity_MembersInjector call.
   */
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  /**
   * Second LanbedexSharedPreferences provider; it feeds the activity's own sharedPreferences
   * field, while sharedPreferencesProvider goes to the BaseActivity_MembersInjector call.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  /**
   * Private, so instances are obtained only through create.
   */
  private FormClientSearchActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  /**
   * Argument order must match the constructor, because the two BaseFileCacheUtil providers and the
   * two LanbedexSharedPreferences providers share a type.
   */
  public static MembersInjector<FormClientSearchActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new FormClientSearchActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, fileCacheUtilProvider2, sharedPreferencesProvider2, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(FormClientSearchActivity instance) {
    // Base-level members are filled before this class's own fields. Each provider's get() runs
    // once per injectMembers call, so whether the two levels share an instance depends on what
    // each provider returns.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectFileCacheUtil(FormClientSearchActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    // A direct field write works because this injector is in the activity's package and the field
    // has default access.
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(FormClientSearchActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(FormClientSearchActivity instance,
      BaseServerRequestUtil serverRequestUtil) {
    // No null check is made here; whatever the provider returned is stored as is.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
