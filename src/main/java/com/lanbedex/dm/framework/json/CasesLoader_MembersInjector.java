/*
 * Fills CasesLoader's four @Inject fields from providers. create stores one provider per field,
 * and injectMembers asks each provider for a value and assigns it through the matching static
 * method, in the order file cache, preferences, server request util, then help preference. The
 * static methods write the package-private fields directly, so one field can also be set on its
 * own.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.odk.collect.android.logic.FormHelpPreference;

public final class CasesLoader_MembersInjector implements MembersInjector<CasesLoader> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<FormHelpPreference> formHelpPreferenceProvider;

  /**
   * Private, so instances are made only through create.
   */
  private CasesLoader_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.formHelpPreferenceProvider = formHelpPreferenceProvider;
  }

  public static MembersInjector<CasesLoader> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    return new CasesLoader_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider, serverRequestUtilProvider, formHelpPreferenceProvider);
  }

  @Override
  public void injectMembers(CasesLoader instance) {
    // A fresh get call is made on each provider every time an instance is injected.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFormHelpPreference(instance, formHelpPreferenceProvider.get());
  }

  /**
   * Works only because the target field is package-private and in the same package.
   */
  public static void injectFileCacheUtil(CasesLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(CasesLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(CasesLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFormHelpPreference(CasesLoader instance,
      FormHelpPreference formHelpPreference) {
    instance.formHelpPreference = formHelpPreference;
  }
}
