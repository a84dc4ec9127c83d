/*
 * Sets the three dependency fields of a Case (fileCacheUtil, serverRequestUtil and
 * sharedPreferences) from Providers handed to create. The private constructor makes create the
 * only entry point. Each injectMembers call asks every provider for a value and routes it through
 * a static setter. Those setters also let a caller assign a single field on its own.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Case_MembersInjector implements MembersInjector<Case> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private Case_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<Case> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new Case_MembersInjector(
        fileCacheUtilProvider, serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(Case instance) {
    // The fields are filled in sequence, so if an earlier provider throws, the later fields keep
    // whatever values they had before this call.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(Case instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * This writes the field directly, so the field must stay visible within this package; making it
   * private would break this assignment.
   */
  public static void injectServerRequestUtil(
      Case instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(
      Case instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
