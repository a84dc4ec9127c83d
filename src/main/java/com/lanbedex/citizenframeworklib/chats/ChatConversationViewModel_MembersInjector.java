/*
 * Wires a ChatConversationViewModel with shared preferences, a file cache utility and data access.
 * These are the conversation fragment's dependencies without the MIME type preference. create
 * stores the providers, and injectMembers draws one value from each and assigns it through the
 * matching static setter. No superclass injector takes part, so all three fields are written here.
 */
package com.lanbedex.citizenframeworklib.chats;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatConversationViewModel_MembersInjector implements MembersInjector<ChatConversationViewModel> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  /**
   * Private so that instances come only from create, which takes the providers in the same order
   * as this constructor.
   */
  private ChatConversationViewModel_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ChatConversationViewModel> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ChatConversationViewModel_MembersInjector(sharedPreferencesProvider, fileCacheUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ChatConversationViewModel instance) {
    // Each get() is made at injection time, so a view model injected twice receives values fetched
    // twice.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectSharedPreferences(ChatConversationViewModel instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(ChatConversationViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * Writes the data access field directly; a null argument is stored as is.
   */
  public static void injectCitizenDataAccess(ChatConversationViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
