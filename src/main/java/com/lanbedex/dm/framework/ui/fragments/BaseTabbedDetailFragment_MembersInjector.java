/*
 * Fills the fragment's injected analytics tracker from a Dagger provider: create wraps the
 * provider, and injectMembers asks it for a tracker on each call and stores it.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseTabbedDetailFragment_MembersInjector implements MembersInjector<BaseTabbedDetailFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private BaseTabbedDetailFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<BaseTabbedDetailFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new BaseTabbedDetailFragment_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(BaseTabbedDetailFragment instance) {
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAnalyticsTracker(BaseTabbedDetailFragment instance,
      AnalyticsTracker analyticsTracker) {
    // Sets the package-private field directly; until this runs, the tab listener skips screen
    // tracking because the field is null.
    instance.analyticsTracker = analyticsTracker;
  }
}
