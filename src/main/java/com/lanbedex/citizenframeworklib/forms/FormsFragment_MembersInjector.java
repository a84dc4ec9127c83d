/*
 * Fills the injected fields of a FormsFragment from six providers. The first tracker goes to the
 * base-fragment injector, and the other values go through static setters in this class. create
 * only stores the providers. Each injectMembers call asks every provider for a fresh value and
 * assigns the values in a fixed order, starting with the base-class field.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormsFragment_MembersInjector implements MembersInjector<FormsFragment> {
  /**
   * Passed to BaseDMFragment_MembersInjector, while fragmentAnalyticsTrackerProvider fills the
   * tracker field declared in FormsFragment itself, so each of the two slots gets its own value.
   */
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<AnalyticsTracker> fragmentAnalyticsTrackerProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private FormsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> fragmentAnalyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fragmentAnalyticsTrackerProvider = fragmentAnalyticsTrackerProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  /**
   * The only way to build an injector, because the constructor is private; the arguments go in the
   * same order as the constructor's.
   */
  public static MembersInjector<FormsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> fragmentAnalyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new FormsFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, sharedPreferencesProvider, serverRequestUtilProvider, fragmentAnalyticsTrackerProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(FormsFragment instance) {
    // The base-class member is injected first, and the fragment's own fields follow in this order.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectAnalyticsTracker(instance, fragmentAnalyticsTrackerProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * These static setters assign FormsFragment fields directly, which compiles only because those
   * fields are non-private and this class is in the same package.
   */
  public static void injectCitizenDataAccess(FormsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(FormsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(FormsFragment instance,
      CitizenServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectAnalyticsTracker(FormsFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectFileCacheUtil(FormsFragment instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
