/*
 * Fills the dependency fields of a CitizenFormInstanceActivity, including one field owned by its
 * base activity class. The six providers are stored by create. injectMembers resolves each
 * provider once per call and passes the value to a static setter that assigns the field. The
 * base-class field is set through the base activity's own injector, and the activity's own fields
 * are set through this class's setters.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds one provider per injected field, six in total, and keeps them for the injector's lifetime.
 */
public final class CitizenFormInstanceActivity_MembersInjector implements MembersInjector<CitizenFormInstanceActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * The constructor and create take the same six providers in the same order, and injectMembers
   * pairs each provider with its field by that position.
   */
  private CitizenFormInstanceActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CitizenFormInstanceActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new CitizenFormInstanceActivity_MembersInjector(logoutRequestUtilProvider, analyticsTrackerProvider, serverRequestUtilProvider, citizenDataAccessProvider, fileCacheUtilProvider, sharedPreferencesProvider);
  }

  /**
   * The logout helper is set first through the base activity's injector because that field belongs
   * to BaseSelfServiceActivity; the remaining five setters then fill fields declared on the
   * activity itself.
   */
  @Override
  public void injectMembers(CitizenFormInstanceActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so that code holding only a value, not a provider, can set this field, for example in a
   * test or from another injector.
   */
  public static void injectAnalyticsTracker(CitizenFormInstanceActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectServerRequestUtil(CitizenFormInstanceActivity instance,
      CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectCitizenDataAccess(CitizenFormInstanceActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  /**
   * Each setter is a plain field assignment with no checks, so a later call replaces the earlier
   * value.
   */
  public static void injectFileCacheUtil(CitizenFormInstanceActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(CitizenFormInstanceActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
