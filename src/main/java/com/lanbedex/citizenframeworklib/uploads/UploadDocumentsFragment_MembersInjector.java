/*
 * Sets the analytics tracker field on an upload-documents fragment for Dagger: create wraps a
 * tracker provider, and injectMembers takes one tracker from it and hands it to the static
 * injectAnalyticsTracker, which writes the fragment's field directly.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadDocumentsFragment_MembersInjector<T extends UploadDocument> implements MembersInjector<UploadDocumentsFragment<T>> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private UploadDocumentsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static <T extends UploadDocument> MembersInjector<UploadDocumentsFragment<T>> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new UploadDocumentsFragment_MembersInjector<T>(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(UploadDocumentsFragment<T> instance) {
    // The provider is asked once per injectMembers call, so each fragment gets whatever tracker
    // the provider yields at that moment.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static <T extends UploadDocument> void injectAnalyticsTracker(
      UploadDocumentsFragment<T> instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
