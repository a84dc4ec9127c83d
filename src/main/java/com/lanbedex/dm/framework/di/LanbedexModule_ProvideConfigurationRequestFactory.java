/*
 * Supplies a ConfigurationRequest: each get() pulls LanbedexSharedPreferences and then the
 * Application from their providers, in that order, and hands both to the module, which forwards
 * them to the DataProvider. Nothing is cached, so each get() repeats the whole chain.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.lanbedex.dm.framework.networking.requests.ConfigurationRequest;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LanbedexModule_ProvideConfigurationRequestFactory implements Factory<ConfigurationRequest> {
  private final LanbedexModule module;

  /**
   * Both providers stay unresolved until get(), so building the factory neither creates
   * preferences nor touches the Application.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<Application> applicationProvider;

  private LanbedexModule_ProvideConfigurationRequestFactory(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConfigurationRequest get() {
    return provideConfigurationRequest(module, sharedPreferencesProvider.get(), applicationProvider.get());
  }

  public static LanbedexModule_ProvideConfigurationRequestFactory create(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<Application> applicationProvider) {
    return new LanbedexModule_ProvideConfigurationRequestFactory(module, sharedPreferencesProvider, applicationProvider);
  }

  /**
   * No not-null check is applied, so a null request from the DataProvider is returned unchanged.
   */
  public static ConfigurationRequest provideConfigurationRequest(LanbedexModule instance,
      LanbedexSharedPreferences lanbedexSharedPreferences, Application application) {
    return instance.provideConfigurationRequest(lanbedexSharedPreferences, application);
  }
}
