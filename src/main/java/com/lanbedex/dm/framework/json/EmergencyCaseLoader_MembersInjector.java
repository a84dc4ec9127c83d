/*
 * Dagger members injector that sets the three @Inject fields of an EmergencyCaseLoader, its server
 * request utility, file cache utility and shared preferences, from one provider each.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("modifierorder")
public final class EmergencyCaseLoader_MembersInjector
    implements MembersInjector<EmergencyCaseLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private EmergencyCaseLoader_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Stores the providers only; no instance is obtained until injectMembers is called on a loader.
   */
  public static MembersInjector<EmergencyCaseLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new EmergencyCaseLoader_MembersInjector(
        serverRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider);
  }

  /**
   * Fields are filled in order from a fresh get() on each provider per call; whether instances are
   * shared across loaders depends on the providers' scope.
   */
  @Override
  public void injectMembers(EmergencyCaseLoader instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * These static setters assign the package-private fields directly, one per dependency, and
   * injectMembers is built from them.
   */
  public static void injectServerRequestUtil(
      EmergencyCaseLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(
      EmergencyCaseLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(
      EmergencyCaseLoader instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
