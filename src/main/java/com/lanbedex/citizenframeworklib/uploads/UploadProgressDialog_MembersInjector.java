/*
 * Fills the analyticsTracker field of an UploadProgressDialog from a provider. create wraps the
 * provider, and injectMembers asks it for a value on each call and passes that to
 * injectAnalyticsTracker. injectAnalyticsTracker assigns the field directly, which compiles only
 * because the field is not private.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class UploadProgressDialog_MembersInjector implements MembersInjector<UploadProgressDialog> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * The private constructor leaves create as the only way to build an injector.
   */
  private UploadProgressDialog_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<UploadProgressDialog> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new UploadProgressDialog_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(UploadProgressDialog instance) {
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  @InjectedFieldSignature("com.lanbedex.citizenframeworklib.uploads.UploadProgressDialog.analyticsTracker")
  public static void injectAnalyticsTracker(UploadProgressDialog instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
