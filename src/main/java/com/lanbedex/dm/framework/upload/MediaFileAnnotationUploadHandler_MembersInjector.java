/*
 * Sets the four injected fields of a MediaFileAnnotationUploadHandler for Dagger. create stores
 * one provider per field, and injectMembers then asks each provider for a value and hands it to
 * the matching static setter, which writes the package-private field directly. The fields are
 * always filled in the same order: shared preferences, server request helper, annotation
 * preference, file cache helper.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MediaFileAnnotationUploadHandler_MembersInjector implements MembersInjector<MediaFileAnnotationUploadHandler> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Each provider is kept as given and not asked for a value here, so building the injector
   * resolves nothing until injectMembers runs.
   */
  private MediaFileAnnotationUploadHandler_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.attachmentAnnotationsPreferenceProvider = attachmentAnnotationsPreferenceProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<MediaFileAnnotationUploadHandler> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new MediaFileAnnotationUploadHandler_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, attachmentAnnotationsPreferenceProvider, fileCacheUtilProvider);
  }

  /**
   * Every call does a fresh get() on each provider, so injecting the same handler twice overwrites
   * all four fields; whether get() returns a new or shared object depends on the provider's
   * binding, not on this class.
   */
  @Override
  public void injectMembers(MediaFileAnnotationUploadHandler instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAttachmentAnnotationsPreference(instance, attachmentAnnotationsPreferenceProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * The static setters can also be called on their own to set one field by hand; each assigns its
   * argument as given, null included.
   */
  public static void injectSharedPreferences(MediaFileAnnotationUploadHandler instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(MediaFileAnnotationUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectAttachmentAnnotationsPreference(MediaFileAnnotationUploadHandler instance, AttachmentAnnotationsPreference attachmentAnnotationsPreference) {
    instance.attachmentAnnotationsPreference = attachmentAnnotationsPreference;
  }

  public static void injectFileCacheUtil(MediaFileAnnotationUploadHandler instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
