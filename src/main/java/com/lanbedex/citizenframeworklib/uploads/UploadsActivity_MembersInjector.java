/*
 * Fills the injected fields of an UploadsActivity from four dependency providers. create stores
 * the providers, and each injectMembers call takes one value from each provider and writes it into
 * the activity. The logout helper goes through the base activity's injector and the other three
 * through this class's static setters. Those setters can also be called alone to set a single
 * field without a full injection pass.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadsActivity_MembersInjector implements MembersInjector<UploadsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * Private so instances come only from create; the providers are stored as given and are not
   * called until injection.
   */
  private UploadsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UploadsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new UploadsActivity_MembersInjector(logoutRequestUtilProvider,
        analyticsTrackerProvider, citizenDataAccessProvider, sharedPreferencesProvider);
  }

  /**
   * The logout helper is set through the base class's injector because that field belongs to the
   * parent activity. Each provider's get runs once per call, so a provider that returns new
   * objects gives every injected activity its own instance.
   */
  @Override
  public void injectMembers(UploadsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Assigns the activity's field directly, so that field must stay visible to this package.
   */
  public static void injectAnalyticsTracker(UploadsActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectCitizenDataAccess(UploadsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(UploadsActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
