/*
 * Fills four dependency fields of an existing PhotoCropFragment from stored providers: encrypter,
 * file accessor, analytics tracker and document type warning config. create only wraps the
 * providers. injectMembers pulls one value from each provider and hands it to the matching static
 * setter, which assigns the fragment field directly. Nothing is cached between calls, and the
 * fragment is never constructed here, so it must already exist.
 */
package com.lanbedex.dm.documentupload.crop;

import com.lanbedex.dm.core.data.FileAccessor;
import com.lanbedex.dm.core.encryption.Encrypter;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PhotoCropFragment_MembersInjector implements MembersInjector<PhotoCropFragment> {
  private final Provider<Encrypter> encrypterProvider;

  private final Provider<FileAccessor> fileAccessorProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider;

  private PhotoCropFragment_MembersInjector(Provider<Encrypter> encrypterProvider,
      Provider<FileAccessor> fileAccessorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider) {
    this.encrypterProvider = encrypterProvider;
    this.fileAccessorProvider = fileAccessorProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.documentTypeWarningConfigProvider = documentTypeWarningConfigProvider;
  }

  public static MembersInjector<PhotoCropFragment> create(Provider<Encrypter> encrypterProvider,
      Provider<FileAccessor> fileAccessorProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<DocumentTypeWarningConfig> documentTypeWarningConfigProvider) {
    return new PhotoCropFragment_MembersInjector(encrypterProvider, fileAccessorProvider, analyticsTrackerProvider, documentTypeWarningConfigProvider);
  }

  /**
   * Each provider is queried once per call, in the order encrypter, file accessor, tracker,
   * config; a second call overwrites all four fields with whatever the providers return then.
   */
  @Override
  public void injectMembers(PhotoCropFragment instance) {
    injectEncrypter(instance, encrypterProvider.get());
    injectFileAccessor(instance, fileAccessorProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectDocumentTypeWarningConfig(instance, documentTypeWarningConfigProvider.get());
  }

  /**
   * Plain field assignment, so the fragment field must be visible from this package and cannot be
   * private; each static setter can also set its single field on its own.
   */
  public static void injectEncrypter(PhotoCropFragment instance, Encrypter encrypter) {
    instance.encrypter = encrypter;
  }

  public static void injectFileAccessor(PhotoCropFragment instance, FileAccessor fileAccessor) {
    instance.fileAccessor = fileAccessor;
  }

  public static void injectAnalyticsTracker(PhotoCropFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectDocumentTypeWarningConfig(PhotoCropFragment instance,
      DocumentTypeWarningConfig documentTypeWarningConfig) {
    instance.documentTypeWarningConfig = documentTypeWarningConfig;
  }
}
