/*
 * Assigns the four dependency fields of a NewChatViewModel: create stores one provider per
 * dependency, and each injectMembers call asks every provider for a value and passes it to the
 * matching static setter. Nothing is resolved until injectMembers runs, and calling it again on
 * the same instance overwrites all four fields with whatever the providers return at that moment.
 * The static setters do plain field writes with no checks, so a null argument is stored as null
 * and a null instance fails with a NullPointerException.
 */
package com.lanbedex.citizenframeworklib.chats.newchat;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NewChatViewModel_MembersInjector implements MembersInjector<NewChatViewModel> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * Only create calls this; the providers are kept in final fields for the injector's whole
   * lifetime.
   */
  private NewChatViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NewChatViewModel> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new NewChatViewModel_MembersInjector(
        citizenServerRequestUtilProvider,
        fileCacheUtilProvider,
        citizenDataAccessProvider,
        sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NewChatViewModel instance) {
    // The server request util is set first, then file cache, data access and preferences; a get()
    // that throws stops the sequence, leaving the fields after it unset.
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Usable without an injector instance, to set just this one field on a view model.
   */
  public static void injectCitizenServerRequestUtil(NewChatViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }

  public static void injectFileCacheUtil(NewChatViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectCitizenDataAccess(NewChatViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(NewChatViewModel instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
