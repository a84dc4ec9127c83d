/*
 * Builds a BaseLogoutRequestUtil from an Application. Each get() first pulls the Application from
 * its Provider, then passes it to the held LanbedexModule. The factory keeps no result, so every
 * get() repeats both steps.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LanbedexModule_ProvideLogoutRequestUtilFactory implements Factory<BaseLogoutRequestUtil> {
  private final LanbedexModule module;

  /**
   * Queried inside get() and not at construction, so the Application is only needed when a value
   * is requested, not when create() runs.
   */
  private final Provider<Application> applicationProvider;

  private LanbedexModule_ProvideLogoutRequestUtilFactory(LanbedexModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BaseLogoutRequestUtil get() {
    return provideLogoutRequestUtil(module, applicationProvider.get());
  }

  public static LanbedexModule_ProvideLogoutRequestUtilFactory create(LanbedexModule module,
      Provider<Application> applicationProvider) {
    return new LanbedexModule_ProvideLogoutRequestUtilFactory(module, applicationProvider);
  }

  /**
   * A null from the module throws NullPointerException rather than being returned.
   */
  public static BaseLogoutRequestUtil provideLogoutRequestUtil(LanbedexModule module,
      Application application) {
    return Preconditions.checkNotNullFromProvides(module.provideLogoutRequestUtil(application));
  }
}
