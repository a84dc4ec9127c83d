/*
 * Fills the five injected fields of a FormInstanceFragment (shared preferences, file cache, server
 * requests, analytics and upload MIME-type preference) from Dagger providers. create stores the
 * providers. injectMembers takes one value from each provider and passes it to the matching public
 * static inject method. Those static methods each make one direct field assignment, so other code
 * can also set a single field without building this injector.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Each provider is used only inside injectMembers, so a new fragment instance gets values drawn at
 * the time it is injected.
 */
public final class FormInstanceFragment_MembersInjector implements MembersInjector<FormInstanceFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

  /**
   * Private, so instances are built only through create.
   */
  private FormInstanceFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.fileUploadMimeTypesPreferenceProvider = fileUploadMimeTypesPreferenceProvider;
  }

  public static MembersInjector<FormInstanceFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    return new FormInstanceFragment_MembersInjector(sharedPreferencesProvider, fileCacheUtilProvider, serverRequestUtilProvider, analyticsTrackerProvider, fileUploadMimeTypesPreferenceProvider);
  }

  /**
   * The five fields are written in sequence, but no write depends on another, so the order has no
   * effect.
   */
  @Override
  public void injectMembers(FormInstanceFragment instance) {
    // Uses this class's own helper, unlike the client search injectors, because the field is
    // assigned on FormInstanceFragment itself.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
  }

  /**
   * A direct assignment, so the fragment's sharedPreferences field must remain visible to this
   * package.
   */
  public static void injectSharedPreferences(FormInstanceFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Sets the file cache field the same way, with no check on the value passed in.
   */
  public static void injectFileCacheUtil(FormInstanceFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * Sets the server request helper that the fragment uses.
   */
  public static void injectServerRequestUtil(FormInstanceFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  /**
   * Sets the analytics tracker field.
   */
  public static void injectAnalyticsTracker(FormInstanceFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * Sets the upload MIME-type preference field, which is the last one written by injectMembers.
   */
  public static void injectFileUploadMimeTypesPreference(FormInstanceFragment instance,
      FileUploadMimeTypesPreference fileUploadMimeTypesPreference) {
    instance.fileUploadMimeTypesPreference = fileUploadMimeTypesPreference;
  }
}
