/*
 * Sets the file cache util and the analytics tracker fields of a DocumentDownloadManager. create
 * wraps the two providers, and injectMembers takes one value from each provider on every call and
 * writes it into the manager. The two static inject methods also let other code set either field
 * with a value it already holds.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DocumentDownloadManager_MembersInjector implements MembersInjector<DocumentDownloadManager> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Private, so create is the only way to build an injector.
   */
  private DocumentDownloadManager_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<DocumentDownloadManager> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new DocumentDownloadManager_MembersInjector(fileCacheUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(DocumentDownloadManager instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Writes the field directly, so it must not be private in DocumentDownloadManager, which shares
   * this package.
   */
  public static void injectFileCacheUtil(DocumentDownloadManager instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectAnalyticsTracker(DocumentDownloadManager instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
