/*
 * Produces an AnalyticsTracker in two steps: it obtains a FirebaseAnalytics value, then hands it
 * to the module, which picks a real or a dummy tracker. The instance form pulls that value from an
 * injected provider on each get. The static form takes the value as an argument, which is the form
 * the component calls.
 */
package com.lanbedex.dm.documentupload.di;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DocumentUploadModule_ProvideAnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
  private final DocumentUploadModule module;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private DocumentUploadModule_ProvideAnalyticsTrackerFactory(DocumentUploadModule module,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // The provider is queried on each get, so every call repeats the FirebaseAnalytics lookup and
    // returns a new tracker object.
    return provideAnalyticsTracker(module, firebaseAnalyticsProvider.get());
  }

  public static DocumentUploadModule_ProvideAnalyticsTrackerFactory create(
      DocumentUploadModule module, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new DocumentUploadModule_ProvideAnalyticsTrackerFactory(module, firebaseAnalyticsProvider);
  }

  public static AnalyticsTracker provideAnalyticsTracker(DocumentUploadModule instance,
      FirebaseAnalytics firebaseAnalytics) {
    // The null check guards the tracker, not its input. A null firebaseAnalytics is valid and
    // yields a DummyAnalyticsTracker.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsTracker(firebaseAnalytics));
  }
}
