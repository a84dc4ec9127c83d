/*
 * Fills the four injectable fields of an InvestigationLoader from Dagger providers. create stores
 * one provider per field, and injectMembers later takes a value from each provider and hands it to
 * a matching static helper that assigns the field. The order is shared preferences, server request
 * util, file cache util, then form help preference. The static helpers can also be called on their
 * own to set a single field without going through the providers.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.odk.collect.android.logic.FormHelpPreference;

/**
 * The providers are held rather than their values, so nothing is resolved until injectMembers
 * runs.
 */
public final class InvestigationLoader_MembersInjector implements MembersInjector<InvestigationLoader> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<FormHelpPreference> formHelpPreferenceProvider;

  private InvestigationLoader_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.formHelpPreferenceProvider = formHelpPreferenceProvider;
  }

  public static MembersInjector<InvestigationLoader> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider) {
    return new InvestigationLoader_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, fileCacheUtilProvider, formHelpPreferenceProvider);
  }

  /**
   * Each call invokes get() on all four providers. Whether two loaders receive the same objects
   * therefore depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(InvestigationLoader instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFormHelpPreference(instance, formHelpPreferenceProvider.get());
  }

  /**
   * Each of these helpers writes straight into the loader's field with no null check, so a null
   * argument leaves that field null.
   */
  public static void injectSharedPreferences(InvestigationLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(InvestigationLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(InvestigationLoader instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFormHelpPreference(InvestigationLoader instance,
      FormHelpPreference formHelpPreference) {
    instance.formHelpPreference = formHelpPreference;
  }
}
