/*
 * Sets the fileCacheUtil and sharedPreferences fields of a CaseSummary from two Providers passed
 * to create. create is the only way to build an instance because the constructor is private.
 * injectMembers takes a value from each provider on every call and passes it to a static setter.
 * Those setters can also be called on their own to assign one field at a time.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseSummary_MembersInjector implements MembersInjector<CaseSummary> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private CaseSummary_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CaseSummary> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CaseSummary_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CaseSummary instance) {
    // The fields are filled one after the other, so if the first provider throws,
    // sharedPreferences keeps whatever it held before this call.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(CaseSummary instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(
      CaseSummary instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
