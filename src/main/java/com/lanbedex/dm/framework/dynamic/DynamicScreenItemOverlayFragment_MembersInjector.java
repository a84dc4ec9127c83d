/*
 * Dagger members injector that fills three package-visible fields on a
 * DynamicScreenItemOverlayFragment that already exists. create wraps the three providers in a new
 * injector. injectMembers then asks each provider for a value and hands it to the matching static
 * setter, which only assigns the field. The setters are public and static, so one field can also
 * be set directly without going through a provider.
 */
package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicScreenItemOverlayFragment_MembersInjector implements MembersInjector<DynamicScreenItemOverlayFragment> {
  /**
   * Providers are kept instead of values, so every injectMembers call does a fresh get(). Whether
   * that returns a shared or a new object depends on how each provider is scoped.
   */
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Private, so instances come only from create.
   */
  private DynamicScreenItemOverlayFragment_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<DynamicScreenItemOverlayFragment> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new DynamicScreenItemOverlayFragment_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(DynamicScreenItemOverlayFragment instance) {
    // Fields are set in the order upload handler, shared preferences, analytics tracker. Each
    // get() runs just before its own assignment, so a provider that throws leaves the later fields
    // unset.
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectUploadHandlerGroup(
      DynamicScreenItemOverlayFragment instance, UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectSharedPreferences(
      DynamicScreenItemOverlayFragment instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(
      DynamicScreenItemOverlayFragment instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
