/*
 * Fills the two @Inject fields of an OnURLClickListener from providers, which the component's
 * inject call in that listener's constructor depends on. create captures the providers.
 * injectMembers pulls one value from each provider and sets the fields through static helpers,
 * which can also be called on their own to set a single field.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OnURLClickListener_MembersInjector implements MembersInjector<OnURLClickListener> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private OnURLClickListener_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  public static MembersInjector<OnURLClickListener> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new OnURLClickListener_MembersInjector(
    analyticsTrackerProvider, lanbedexSharedPreferencesProvider);}

  @Override
  public void injectMembers(OnURLClickListener instance) {
    // get is called on each provider for every injection, and no value is cached here; whether the
    // object is shared or new depends on how that provider is bound.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static void injectAnalyticsTracker(OnURLClickListener instance,
      AnalyticsTracker analyticsTracker) {
    // The field is assigned directly, which works because it is package-private and this class is
    // in the listener's package.
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectLanbedexSharedPreferences(OnURLClickListener instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
