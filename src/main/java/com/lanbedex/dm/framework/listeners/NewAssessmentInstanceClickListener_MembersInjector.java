/*
 * Fills the injected fields of NewAssessmentInstanceClickListener and those of its base class. It
 * holds two providers of each type. injectMembers first passes the first trio to
 * BaseNewFormInstanceClickListener_MembersInjector to set the base-class fields, then uses the
 * second trio to set the subclass's own fields. The subclass declares fields with the same names
 * as the base class, and Java treats these as separate, hidden fields, so code in each class only
 * sees the copy assigned for that class.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NewAssessmentInstanceClickListener_MembersInjector implements MembersInjector<NewAssessmentInstanceClickListener> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * The second provider of each type serves the subclass's own declared fields; the first of each
   * type serves the base class.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider2;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider2;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider2;

  private NewAssessmentInstanceClickListener_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider2,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider2 = sharedPreferencesProvider2;
    this.serverRequestUtilProvider2 = serverRequestUtilProvider2;
    this.fileCacheUtilProvider2 = fileCacheUtilProvider2;
  }

  public static MembersInjector<NewAssessmentInstanceClickListener> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider2,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider2,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider2) {
    return new NewAssessmentInstanceClickListener_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider2, serverRequestUtilProvider2, fileCacheUtilProvider2);
  }

  @Override
  public void injectMembers(NewAssessmentInstanceClickListener instance) {
    // Each get() is a separate request to its provider, and base-class fields are assigned before
    // the subclass fields. Leaving out either group would leave that class's copies unset.
    BaseNewFormInstanceClickListener_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseNewFormInstanceClickListener_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    BaseNewFormInstanceClickListener_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider2.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider2.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider2.get());
  }

  /**
   * These static setters write the subclass's package-visible fields only, not the hidden
   * base-class fields of the same names.
   */
  public static void injectSharedPreferences(NewAssessmentInstanceClickListener instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(NewAssessmentInstanceClickListener instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(NewAssessmentInstanceClickListener instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
