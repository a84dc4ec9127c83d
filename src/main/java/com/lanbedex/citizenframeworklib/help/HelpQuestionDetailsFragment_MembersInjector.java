/*
 * Injects the single analytics tracker field of a HelpQuestionDetailsFragment. injectMembers takes
 * one value from the provider per call and hands it to the static setter.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpQuestionDetailsFragment_MembersInjector implements MembersInjector<HelpQuestionDetailsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private HelpQuestionDetailsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<HelpQuestionDetailsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new HelpQuestionDetailsFragment_MembersInjector(analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(HelpQuestionDetailsFragment instance) {
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Static so code holding a tracker can assign it directly; the field is written without checks.
   */
  public static void injectAnalyticsTracker(HelpQuestionDetailsFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
