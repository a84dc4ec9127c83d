/*
 * Dagger members injector for MessagesFragment that holds one provider per dependency.
 * injectMembers takes a value from each provider when it runs and assigns it to the fragment's
 * package-visible fields. The analytics tracker is set through the base fragment's injector, and
 * the two citizen fields are set through the static helpers below.
 */
package com.lanbedex.citizenframeworklib.messages;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private MessagesFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  /**
   * Static factory used in place of the private constructor; it only stores the three providers.
   */
  public static MembersInjector<MessagesFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new MessagesFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    // The base class field is filled first, then the two fields declared on MessagesFragment;
    // get() is called once per field for each injection.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * Static so that a single field can be set without building the injector; it relies on the field
   * not being private.
   */
  public static void injectCitizenDataAccess(MessagesFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCitizenSharedPreferences(MessagesFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
