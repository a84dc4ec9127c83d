/*
 * Hands three dependencies to an EditClientOverlayFragment by assigning them straight into its
 * fields. A MembersInjector is built through create with one Provider per dependency. Each
 * injectMembers call then asks every provider for a value and passes it to the matching static
 * setter. The fragment's three fields must therefore stay non-private and keep their names for
 * these assignments to compile.
 */
package com.lanbedex.dm.framework.clients;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditClientOverlayFragment_MembersInjector implements MembersInjector<EditClientOverlayFragment> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private EditClientOverlayFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  /**
   * Only way to build an instance, since the constructor is private; it only keeps the providers
   * and asks none of them for a value yet.
   */
  public static MembersInjector<EditClientOverlayFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new EditClientOverlayFragment_MembersInjector(sharedPreferencesProvider, analyticsTrackerProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(EditClientOverlayFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * The static setters can also be called on their own to fill one field, for example when a test
   * supplies a fake value.
   */
  public static void injectSharedPreferences(EditClientOverlayFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalyticsTracker(EditClientOverlayFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectUploadHandlerGroup(EditClientOverlayFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
