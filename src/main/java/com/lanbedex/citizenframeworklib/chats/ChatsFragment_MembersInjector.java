/*
 * Injects a ChatsFragment in two steps. First the analytics tracker goes to the field declared on
 * BaseDMFragment, through that class's injector. Then the fragment's own shared preferences field
 * is set here. create stores both providers, and injectMembers reads each one once per call.
 */
package com.lanbedex.citizenframeworklib.chats;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatsFragment_MembersInjector implements MembersInjector<ChatsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private ChatsFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ChatsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ChatsFragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ChatsFragment instance) {
    // The superclass field is filled first, matching the top-down order used by the other fragment
    // injectors here.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the given preferences object directly into the fragment, null included.
   */
  public static void injectSharedPreferences(ChatsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
