/*
 * Gives a ChatConversationFragment four collaborators: shared preferences, the upload MIME types
 * preference, a file cache utility and data access. No base-class injector is called, so every
 * field is written through this injector's own setters. The caller builds the injector with create
 * and then calls injectMembers on each fragment instance. Each call reads every provider once.
 */
package com.lanbedex.citizenframeworklib.chats;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatConversationFragment_MembersInjector implements MembersInjector<ChatConversationFragment> {
  /**
   * Providers are stored instead of resolved values, so each injection gets whatever the binding
   * supplies at that moment.
   */
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private ChatConversationFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileUploadMimeTypesPreferenceProvider = fileUploadMimeTypesPreferenceProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<ChatConversationFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new ChatConversationFragment_MembersInjector(sharedPreferencesProvider, fileUploadMimeTypesPreferenceProvider, fileCacheUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(ChatConversationFragment instance) {
    // The four writes are independent of one another. Each setter assigns a single field, so no
    // write relies on an earlier one.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectSharedPreferences(ChatConversationFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Like the other setters here, it assigns the argument without any check, so a null argument is
   * stored as is.
   */
  public static void injectFileUploadMimeTypesPreference(ChatConversationFragment instance,
      FileUploadMimeTypesPreference fileUploadMimeTypesPreference) {
    instance.fileUploadMimeTypesPreference = fileUploadMimeTypesPreference;
  }

  public static void injectFileCacheUtil(ChatConversationFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * The direct assignment needs the field to be non-private and reachable from this package.
   */
  public static void injectCitizenDataAccess(ChatConversationFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
