/*
 * Fills the four dependency fields of a BaseCitizenFormViewModel from providers held since
 * construction. create wraps the providers, and injectMembers pulls one value from each provider
 * per call and hands it to the matching static setter, which assigns the field directly. Each
 * static setter can also be called alone, so other injectors can fill these fields without this
 * object.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseCitizenFormViewModel_MembersInjector implements MembersInjector<BaseCitizenFormViewModel> {
  /**
   * Each provider is kept unresolved; get() is called only inside injectMembers, so values are
   * fetched when injection happens, not when this injector is built.
   */
  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private BaseCitizenFormViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  /**
   * Construction goes only through this factory method, whose argument order matches the
   * constructor and must match the order the caller supplies providers in.
   */
  public static MembersInjector<BaseCitizenFormViewModel> create(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new BaseCitizenFormViewModel_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider, citizenDataAccessProvider);
  }

  /**
   * Every call asks each provider again, so injecting two view models may give them the same or
   * different objects depending on how each provider is set up.
   */
  @Override
  public void injectMembers(BaseCitizenFormViewModel instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * These setters write package-visible fields with no null check; a null from a provider is
   * stored as is.
   */
  public static void injectServerRequestUtil(BaseCitizenFormViewModel instance,
      CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(BaseCitizenFormViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(BaseCitizenFormViewModel instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCitizenDataAccess(BaseCitizenFormViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
