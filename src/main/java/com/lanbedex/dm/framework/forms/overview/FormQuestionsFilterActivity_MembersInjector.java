/*
 * Fills the injectable fields of a FormQuestionsFilterActivity from five providers. create stores
 * the providers. injectMembers then resolves each one once and assigns the results in order: first
 * the shared-preferences, logout-request and file-cache fields through
 * BaseActivity_MembersInjector's helpers, then the activity's own fileCacheUtil and
 * formFilterPreferences fields. Two separate providers supply a BaseFileCacheUtil, one for the
 * base-class field and one for the subclass field.
 */
package com.lanbedex.dm.framework.forms.overview;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormQuestionsFilterActivity_MembersInjector implements MembersInjector<FormQuestionsFilterActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Goes to the activity's own fileCacheUtil field, which is what its getBaseFileCacheUtil
   * returns; fileCacheUtilProvider fills the base-class field instead.
   */
  private final Provider<BaseFileCacheUtil> secondFileCacheUtilProvider;

  private final Provider<FormFilterPreferences> formFilterPreferencesProvider;

  private FormQuestionsFilterActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> secondFileCacheUtilProvider,
      Provider<FormFilterPreferences> formFilterPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.secondFileCacheUtilProvider = secondFileCacheUtilProvider;
    this.formFilterPreferencesProvider = formFilterPreferencesProvider;
  }

  public static MembersInjector<FormQuestionsFilterActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> secondFileCacheUtilProvider,
      Provider<FormFilterPreferences> formFilterPreferencesProvider) {
    return new FormQuestionsFilterActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, secondFileCacheUtilProvider, formFilterPreferencesProvider);
  }

  /**
   * Each call pulls fresh values from all five providers. Whether the filter screen shares its
   * FormFilterPreferences with the questions activity depends on how that provider is scoped.
   */
  @Override
  public void injectMembers(FormQuestionsFilterActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // The subclass fields are assigned only after the three inherited ones have been set.
    injectFileCacheUtil(instance, secondFileCacheUtilProvider.get());
    injectFormFilterPreferences(instance, formFilterPreferencesProvider.get());
  }

  /**
   * Plain field assignment with no null check, usable on its own to set just this field.
   */
  public static void injectFileCacheUtil(FormQuestionsFilterActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFormFilterPreferences(FormQuestionsFilterActivity instance,
      FormFilterPreferences formFilterPreferences) {
    instance.formFilterPreferences = formFilterPreferences;
  }
}
