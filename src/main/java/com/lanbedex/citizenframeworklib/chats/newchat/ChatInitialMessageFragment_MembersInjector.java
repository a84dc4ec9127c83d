/*
 * Fills the three dependency fields of a ChatInitialMessageFragment from stored providers: create
 * wraps the providers, and injectMembers pulls one value from each and hands it to the matching
 * static setter. The providers are read only when injectMembers runs, not when the injector is
 * built, so each injection call fetches new results from them. The static setters write the fields
 * directly, which needs those fields to be visible from this package, and each setter can also be
 * called alone to set a single field.
 */
package com.lanbedex.citizenframeworklib.chats.newchat;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatInitialMessageFragment_MembersInjector implements MembersInjector<ChatInitialMessageFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

  /**
   * Private so that create is the single way to build an injector; it only stores the providers
   * and fetches nothing from them.
   */
  private ChatInitialMessageFragment_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileUploadMimeTypesPreferenceProvider = fileUploadMimeTypesPreferenceProvider;
  }

  public static MembersInjector<ChatInitialMessageFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    return new ChatInitialMessageFragment_MembersInjector(
        fileCacheUtilProvider, sharedPreferencesProvider, fileUploadMimeTypesPreferenceProvider);
  }

  @Override
  public void injectMembers(ChatInitialMessageFragment instance) {
    // Order is file cache, preferences, MIME type preference; if one get() throws, the earlier
    // fields stay assigned and the later ones are left as they were.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
  }

  public static void injectFileCacheUtil(ChatInitialMessageFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(ChatInitialMessageFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileUploadMimeTypesPreference(ChatInitialMessageFragment instance,
      FileUploadMimeTypesPreference fileUploadMimeTypesPreference) {
    instance.fileUploadMimeTypesPreference = fileUploadMimeTypesPreference;
  }
}
