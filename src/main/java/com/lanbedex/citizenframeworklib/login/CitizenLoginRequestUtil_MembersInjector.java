/*
 * Dagger members injector for the generic CitizenLoginRequestUtil. It fills five fields: data
 * access, supported cards preference, analytics tracker, file cache util and citizen shared
 * preferences. The injector holds one provider per field from construction. Each injectMembers
 * call pulls a value from every provider and hands it to the matching static setter. The setters
 * are public and static, so generated component code can also call them one by one.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * The type parameter mirrors the util's own bound, so one injector type serves any
 * CitizenInitialDataResponse subtype without unchecked casts.
 */
public final class CitizenLoginRequestUtil_MembersInjector<INITIAL_RESPONSE extends CitizenInitialDataResponse> implements MembersInjector<CitizenLoginRequestUtil<INITIAL_RESPONSE>> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<SupportedCardsPreference> supportedCardsPreferenceProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * Private constructor. Instances come from create, which keeps the same parameter order.
   */
  private CitizenLoginRequestUtil_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.supportedCardsPreferenceProvider = supportedCardsPreferenceProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Generic static factory: the response type is inferred at the call site, and the returned
   * injector only accepts utils built for that same response type.
   */
  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> MembersInjector<CitizenLoginRequestUtil<INITIAL_RESPONSE>> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new CitizenLoginRequestUtil_MembersInjector<INITIAL_RESPONSE>(citizenDataAccessProvider, supportedCardsPreferenceProvider, analyticsTrackerProvider, fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CitizenLoginRequestUtil<INITIAL_RESPONSE> instance) {
    // Values are pulled and assigned in declaration order: data access first, shared preferences
    // last. Each get happens on every injection, so scoping is decided by the provider bindings.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSupportedCardsPreference(instance, supportedCardsPreferenceProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectCitizenDataAccess(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance, CitizenDataAccess citizenDataAccess) {
    // Direct field writes mean these fields must be visible from this package. No null check is
    // made, so a null value is stored as given.
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectSupportedCardsPreference(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance,
      SupportedCardsPreference supportedCardsPreference) {
    instance.supportedCardsPreference = supportedCardsPreference;
  }

  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectAnalyticsTracker(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * The cache util is typed as the framework's BaseFileCacheUtil, so any subclass bound for it is
   * accepted here.
   */
  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectFileCacheUtil(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  /**
   * Typed as CitizenSharedPreferences, not the framework's LanbedexSharedPreferences, so the binding
   * must supply the citizen subclass.
   */
  public static <INITIAL_RESPONSE extends CitizenInitialDataResponse> void injectSharedPreferences(
      CitizenLoginRequestUtil<INITIAL_RESPONSE> instance,
      CitizenSharedPreferences sharedPreferences) {
    // Assigned last in injectMembers, after the other four fields.
    instance.sharedPreferences = sharedPreferences;
  }
}
