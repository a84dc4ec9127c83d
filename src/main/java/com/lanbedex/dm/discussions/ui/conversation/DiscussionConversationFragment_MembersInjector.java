/*
 * Fills three fields of a DiscussionConversationFragment after the fragment exists. injectMembers
 * pulls a LanbedexSharedPreferences, a BaseFileCacheUtil and a FileUploadMimeTypesPreference from
 * its providers, in that order. It hands each value to a public static setter that assigns the
 * matching field on the fragment. The setters write the fields directly, so the fields must not be
 * private and stay unset until injectMembers or the setter runs. Each setter can also be called
 * alone to set one field.
 */
package com.lanbedex.dm.discussions.ui.conversation;

import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DiscussionConversationFragment_MembersInjector implements MembersInjector<DiscussionConversationFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

  private DiscussionConversationFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.fileUploadMimeTypesPreferenceProvider = fileUploadMimeTypesPreferenceProvider;
  }

  public static MembersInjector<DiscussionConversationFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    // Obtaining an injector only stores the three providers; no provider is asked for a value
    // until injectMembers runs.
    return new DiscussionConversationFragment_MembersInjector(sharedPreferencesProvider, fileCacheUtilProvider, fileUploadMimeTypesPreferenceProvider);
  }

  @Override
  public void injectMembers(DiscussionConversationFragment instance) {
    // Each provider is asked once per call. Calling injectMembers again on the same fragment
    // overwrites all three fields with what the providers return at that time.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
  }

  public static void injectSharedPreferences(DiscussionConversationFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Plain assignment with no null check, so a null value leaves the field null.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(DiscussionConversationFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFileUploadMimeTypesPreference(DiscussionConversationFragment instance,
      FileUploadMimeTypesPreference fileUploadMimeTypesPreference) {
    instance.fileUploadMimeTypesPreference = fileUploadMimeTypesPreference;
  }
}
