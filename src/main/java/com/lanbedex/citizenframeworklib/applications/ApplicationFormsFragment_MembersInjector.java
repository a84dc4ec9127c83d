/*
 * Sets the dependencies of an ApplicationFormsFragment from seven providers. create is the only
 * way to build one, taking the providers in the same order the constructor stores them.
 * injectMembers draws one object from each provider and writes it through the helper methods of
 * the parent-class injectors, first BaseDMFragment's, then FormsFragment's, then this class's own
 * injectCustomNavigator. Each call to injectMembers asks the providers again, so the objects set
 * depend on what each provider returns at that time.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.forms.FormsFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ApplicationFormsFragment_MembersInjector
    implements MembersInjector<ApplicationFormsFragment> {
  /**
   * Feeds the BaseDMFragment-level analytics tracker, separate from the FormsFragment one below
   * although both have the same type.
   */
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  /**
   * Feeds the FormsFragment-level analytics tracker, set through FormsFragment's injector after
   * the base-class one.
   */
  private final Provider<AnalyticsTracker> formsAnalyticsTrackerProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CustomNavigator> customNavigatorProvider;

  /**
   * Private, so instances are made through create, which passes the seven providers on unchanged.
   */
  private ApplicationFormsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> formsAnalyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CustomNavigator> customNavigatorProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.formsAnalyticsTrackerProvider = formsAnalyticsTrackerProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.customNavigatorProvider = customNavigatorProvider;
  }

  public static MembersInjector<ApplicationFormsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> formsAnalyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CustomNavigator> customNavigatorProvider) {
    return new ApplicationFormsFragment_MembersInjector(
        analyticsTrackerProvider,
        citizenDataAccessProvider,
        sharedPreferencesProvider,
        serverRequestUtilProvider,
        formsAnalyticsTrackerProvider,
        fileCacheUtilProvider,
        customNavigatorProvider);
  }

  /**
   * Parent-class fields are set before this class's navigator, each from a fresh get on its
   * provider.
   */
  @Override
  public void injectMembers(ApplicationFormsFragment instance) {
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(
        instance, analyticsTrackerProvider.get());
    FormsFragment_MembersInjector.injectCitizenDataAccess(
        instance, citizenDataAccessProvider.get());
    FormsFragment_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    FormsFragment_MembersInjector.injectServerRequestUtil(
        instance, serverRequestUtilProvider.get());
    FormsFragment_MembersInjector.injectAnalyticsTracker(
        instance, formsAnalyticsTrackerProvider.get());
    FormsFragment_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectCustomNavigator(instance, customNavigatorProvider.get());
  }

  /**
   * Writes the package-private customNavigator field directly, which works because this class
   * shares the fragment's package.
   */
  public static void injectCustomNavigator(
      ApplicationFormsFragment instance, CustomNavigator customNavigator) {
    instance.customNavigator = customNavigator;
  }
}
