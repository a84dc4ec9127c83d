/*
 * Builds an OfflineDataRequest from two inputs. On each get() it pulls LanbedexSharedPreferences
 * and then Application from their Providers and hands both to the held LanbedexModule. Neither
 * input is fetched at construction, and no result is kept between calls.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import com.lanbedex.dm.framework.networking.requests.OfflineDataRequest;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LanbedexModule_ProvideOfflineDataRequestFactory implements Factory<OfflineDataRequest> {
  private final LanbedexModule module;

  /**
   * Supplies the first argument to provideOfflineDataRequest. Java evaluates arguments left to
   * right, so in get() this is resolved before the Application.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<Application> applicationProvider;

  private LanbedexModule_ProvideOfflineDataRequestFactory(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OfflineDataRequest get() {
    return provideOfflineDataRequest(module, sharedPreferencesProvider.get(), applicationProvider.get());
  }

  public static LanbedexModule_ProvideOfflineDataRequestFactory create(LanbedexModule module,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<Application> applicationProvider) {
    return new LanbedexModule_ProvideOfflineDataRequestFactory(module, sharedPreferencesProvider, applicationProvider);
  }

  /**
   * There is no not-null check here, so a null from the module is returned unchanged.
   */
  public static OfflineDataRequest provideOfflineDataRequest(LanbedexModule module,
      LanbedexSharedPreferences sharedPreferences, Application application) {
    return module.provideOfflineDataRequest(sharedPreferences, application);
  }
}
