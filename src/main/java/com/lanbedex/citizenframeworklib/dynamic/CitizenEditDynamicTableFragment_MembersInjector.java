/*
 * Sets the single analytics tracker field of a CitizenEditDynamicTableFragment, taking a fresh
 * value from the stored provider each time injectMembers runs.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenEditDynamicTableFragment_MembersInjector implements MembersInjector<CitizenEditDynamicTableFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private CitizenEditDynamicTableFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * This is the sole way to build the injector, as the constructor is private.
   */
  public static MembersInjector<CitizenEditDynamicTableFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CitizenEditDynamicTableFragment_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(CitizenEditDynamicTableFragment instance) {
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Assigns without a null check, so whatever the caller passes, null included, is stored as is.
   */
  public static void injectAnalyticsTracker(CitizenEditDynamicTableFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
