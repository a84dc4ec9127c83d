/*
 * Sets the three @Inject fields of RegisterClientOverlayFragment, namely shared preferences, the
 * upload handler group and the analytics tracker, from the providers given to create.
 * injectMembers calls get once on each provider in that order and assigns each result directly to
 * the fragment field. The static per-field methods allow one field to be set alone.
 */
package com.lanbedex.dm.framework.personsearch;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Keeps only the three providers, so one instance can serve any number of fragments.
 */
public final class RegisterClientOverlayFragment_MembersInjector implements MembersInjector<RegisterClientOverlayFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private RegisterClientOverlayFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<RegisterClientOverlayFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new RegisterClientOverlayFragment_MembersInjector(sharedPreferencesProvider, uploadHandlerGroupProvider, analyticsTrackerProvider);
  }

  /**
   * Each call fetches from the providers again, so sharing between fragments depends on how each
   * provider supplies its object.
   */
  @Override
  public void injectMembers(RegisterClientOverlayFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Direct assignment, which needs the fragment field to be visible within this package.
   */
  public static void injectSharedPreferences(RegisterClientOverlayFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUploadHandlerGroup(RegisterClientOverlayFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectAnalyticsTracker(RegisterClientOverlayFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
