/*
 * Fills FormsLoader's four injected fields from Dagger providers. create stores the providers;
 * injectMembers takes one value from each provider and hands it to a static setter. The static
 * setters write the package-private fields directly, so each can also be used on its own.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormsLoader_MembersInjector implements MembersInjector<FormsLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  /**
   * Private, so create is the only way to build an injector.
   */
  private FormsLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<FormsLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
    return new FormsLoader_MembersInjector(citizenDataAccessProvider, fileCacheUtilProvider, sharedPreferencesProvider, serverRequestUtilProvider);
  }

  /**
   * get is called on each provider every time, so whether loaders share instances depends on how
   * each provider is bound.
   */
  @Override
  public void injectMembers(FormsLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static, so it works without an injector instance; it needs the field to be non-private and in
   * this package.
   */
  public static void injectCitizenDataAccess(FormsLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectFileCacheUtil(FormsLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(FormsLoader instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(FormsLoader instance,
      CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
