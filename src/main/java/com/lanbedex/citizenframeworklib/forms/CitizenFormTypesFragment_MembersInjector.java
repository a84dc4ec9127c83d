/*
 * Fills the dependency fields of a CitizenFormTypesFragment from two providers given to create.
 * injectMembers resolves both providers per call, setting the shared preferences through the base
 * fragment's injector and the analytics tracker through this class's static setter.
 */
package com.lanbedex.citizenframeworklib.forms;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.fragments.BaseFormTypesFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenFormTypesFragment_MembersInjector implements MembersInjector<CitizenFormTypesFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Both providers are stored unresolved and are read only when injectMembers runs.
   */
  private CitizenFormTypesFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<CitizenFormTypesFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CitizenFormTypesFragment_MembersInjector(sharedPreferencesProvider, analyticsTrackerProvider);
  }

  /**
   * The preferences field belongs to the base form-types fragment and is set through that class's
   * injector before the tracker.
   */
  @Override
  public void injectMembers(CitizenFormTypesFragment instance) {
    BaseFormTypesFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Assigns the tracker field directly, so it can also be called alone.
   */
  public static void injectAnalyticsTracker(CitizenFormTypesFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
