/*
 * Supplies the optional FirebaseAnalytics: each get() obtains the Application from its provider
 * and passes it to provideAnalytics(), which checks the Analytics resource flag.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LanbedexModule_ProvideAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final LanbedexModule module;

  /**
   * Kept as a provider and resolved only inside get(), so no Application is requested until
   * analytics is.
   */
  private final Provider<Application> applicationProvider;

  private LanbedexModule_ProvideAnalyticsFactory(LanbedexModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideAnalytics(module, applicationProvider.get());
  }

  public static LanbedexModule_ProvideAnalyticsFactory create(LanbedexModule module,
      Provider<Application> applicationProvider) {
    return new LanbedexModule_ProvideAnalyticsFactory(module, applicationProvider);
  }

  /**
   * No not-null check is applied, because the module returns null as a valid outcome when the
   * Analytics flag is false.
   */
  public static FirebaseAnalytics provideAnalytics(LanbedexModule instance, Application application) {
    return instance.provideAnalytics(application);
  }
}
