/*
 * Injects a HelpQuestionsActivity with a logout request utility and an analytics tracker. The
 * logout utility belongs to the BaseSelfServiceActivity hierarchy and is set through that type's
 * injector. The tracker is this class's own field. Both providers are fixed at create time and
 * queried again on every injectMembers call.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpQuestionsActivity_MembersInjector implements MembersInjector<HelpQuestionsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private HelpQuestionsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<HelpQuestionsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new HelpQuestionsActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(HelpQuestionsActivity instance) {
    // The inherited field is set first through the base type's helper, then the activity's own
    // tracker.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Assigns the field directly and does not check for null; usable without an injector instance.
   */
  public static void injectAnalyticsTracker(HelpQuestionsActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
