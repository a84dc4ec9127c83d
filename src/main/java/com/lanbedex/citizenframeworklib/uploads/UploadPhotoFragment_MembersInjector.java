/*
 * Supplies an upload-photo fragment with its logout request helper, file cache, image helper,
 * analytics tracker and upload MIME-type preference for Dagger. create stores one provider per
 * dependency. injectMembers asks each provider for a value and passes it to the matching static
 * inject method, which writes it straight into the fragment's field. The static methods can also
 * be called on their own to set a single field.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.documentupload.settings.FileUploadMimeTypesPreference;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadPhotoFragment_MembersInjector implements MembersInjector<UploadPhotoFragment> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider;

  /**
   * Private, so instances come only from create, whose parameter order matches this constructor's.
   */
  private UploadPhotoFragment_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.fileUploadMimeTypesPreferenceProvider = fileUploadMimeTypesPreferenceProvider;
  }

  /**
   * Returns a new injector on every call; the providers are kept but not queried until injection.
   */
  public static MembersInjector<UploadPhotoFragment> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FileUploadMimeTypesPreference> fileUploadMimeTypesPreferenceProvider) {
    return new UploadPhotoFragment_MembersInjector(logoutRequestUtilProvider, fileCacheUtilProvider, imageUtilProvider, analyticsTrackerProvider, fileUploadMimeTypesPreferenceProvider);
  }

  /**
   * Fields are set in a fixed order, logout helper first and MIME-type preference last, with each
   * provider queried once per call; until this runs, the fragment's fields keep whatever values
   * they had before.
   */
  @Override
  public void injectMembers(UploadPhotoFragment instance) {
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectFileUploadMimeTypesPreference(instance, fileUploadMimeTypesPreferenceProvider.get());
  }

  /**
   * Each static inject method assigns one field directly, so those fragment fields must be visible
   * from this package rather than private.
   */
  public static void injectLogoutRequestUtil(UploadPhotoFragment instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }

  public static void injectFileCacheUtil(UploadPhotoFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectImageUtil(UploadPhotoFragment instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectAnalyticsTracker(UploadPhotoFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectFileUploadMimeTypesPreference(UploadPhotoFragment instance,
      FileUploadMimeTypesPreference fileUploadMimeTypesPreference) {
    instance.fileUploadMimeTypesPreference = fileUploadMimeTypesPreference;
  }
}
