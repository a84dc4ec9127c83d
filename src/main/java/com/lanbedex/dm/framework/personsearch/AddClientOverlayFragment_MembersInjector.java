/*
 * Dagger members injector for AddClientOverlayFragment. create wraps three providers, one each for
 * the upload handler group, shared preferences and the analytics tracker. injectMembers asks each
 * provider for a value once per call and hands it to the matching static setter. The setters are
 * public and static, so each field can also be filled on its own without building an injector.
 */
package com.lanbedex.dm.framework.personsearch;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddClientOverlayFragment_MembersInjector implements MembersInjector<AddClientOverlayFragment> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Private, so instances come only from create, which passes the providers through unchanged.
   */
  private AddClientOverlayFragment_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<AddClientOverlayFragment> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new AddClientOverlayFragment_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(AddClientOverlayFragment instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * These setters write the fragment's fields directly. Those fields therefore cannot be private
   * and must be visible from this package.
   */
  public static void injectUploadHandlerGroup(AddClientOverlayFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(AddClientOverlayFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(AddClientOverlayFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
