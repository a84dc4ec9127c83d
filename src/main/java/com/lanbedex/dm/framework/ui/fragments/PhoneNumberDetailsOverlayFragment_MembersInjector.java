/*
 * Sets PhoneNumberDetailsOverlayFragment's analyticsTracker, sharedPreferences and
 * uploadHandlerGroup fields for Dagger. create keeps one provider per field, and injectMembers
 * takes a value from each and assigns the fields in that order through the matching static inject
 * methods. Any static method can be called alone to set one field, for example with a test double.
 * All three fields cannot be private, because they are assigned directly from this class.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PhoneNumberDetailsOverlayFragment_MembersInjector implements MembersInjector<PhoneNumberDetailsOverlayFragment> {
  /**
   * The three providers are held for the injector's whole life, and each injectMembers call asks
   * each of them again.
   */
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private PhoneNumberDetailsOverlayFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<PhoneNumberDetailsOverlayFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new PhoneNumberDetailsOverlayFragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(PhoneNumberDetailsOverlayFragment instance) {
    // The three assignments do not depend on each other, so their order only matters if a
    // provider's get has side effects.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  public static void injectAnalyticsTracker(PhoneNumberDetailsOverlayFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectSharedPreferences(PhoneNumberDetailsOverlayFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUploadHandlerGroup(PhoneNumberDetailsOverlayFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
