/*
 * Supplies the AnalyticsTracker: each get() first pulls the possibly null FirebaseAnalytics from
 * its provider, then lets the module choose the tracker class from it.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LanbedexModule_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final LanbedexModule module;

  /**
   * Yields null when the Analytics flag is off; that null is passed straight into the module, not
   * checked.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private LanbedexModule_ProvideAnalyticsTrackerFactory(LanbedexModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsTracker get() {
    return provideAnalyticsTracker(module, firebaseAnalyticsProvider.get());
  }

  public static LanbedexModule_ProvideAnalyticsTrackerFactory create(LanbedexModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new LanbedexModule_ProvideAnalyticsTrackerFactory(module, firebaseAnalyticsProvider);
  }

  /**
   * The not-null check covers the returned tracker, not its argument; with the flag false the
   * argument is null, the module builds a DummyAnalyticsTracker, and the check passes.
   */
  public static AnalyticsTracker provideAnalyticsTracker(LanbedexModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(firebaseAnalytics));
  }
}
