/*
 * A Dagger MembersInjector for ProgramsFragment that sets only its analyticsTracker field from a
 * single provider. It uses its own static injectAnalyticsTracker rather than a base-class
 * injector.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProgramsFragment_MembersInjector implements MembersInjector<ProgramsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private ProgramsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<ProgramsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new ProgramsFragment_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(ProgramsFragment instance) {
    // Calls get on the provider once for each injection.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Static, so it can be called without an injector instance. It writes the fragment's
   * package-visible field directly.
   */
  public static void injectAnalyticsTracker(
      ProgramsFragment instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
