/*
 * Fills the analyticsTracker field of a BaseDMFragment from a Dagger provider: create wraps the
 * provider, and injectMembers takes one tracker per call and assigns it through the static helper,
 * which can write the field directly because it is package-private in the same package.
 */
package com.lanbedex.citizenframeworklib.base;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseDMFragment_MembersInjector implements MembersInjector<BaseDMFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private BaseDMFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<BaseDMFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new BaseDMFragment_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(BaseDMFragment instance) {
    // Calls get() once for each fragment injected.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(
      BaseDMFragment instance, AnalyticsTracker analyticsTracker) {
    // Until this runs the field stays null, which is why trackScreen checks it before tracking.
    instance.analyticsTracker = analyticsTracker;
  }
}
