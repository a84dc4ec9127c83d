/*
 * Turns LanbedexSharedPreferences into Android SharedPreferences. Each get() resolves the
 * LanbedexSharedPreferences through its Provider and passes it to the held LanbedexModule, which
 * returns the platform object. The input is fetched at call time and the factory stores no output,
 * so repeated get() calls repeat the module call.
 */
package com.lanbedex.dm.framework.di;

import android.content.SharedPreferences;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LanbedexModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final LanbedexModule module;

  /**
   * Provider for the wrapper type, consulted inside get() rather than at construction.
   */
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private LanbedexModule_ProvideSharedPreferencesFactory(LanbedexModule module,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.module = module;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, lanbedexSharedPreferencesProvider.get());
  }

  /**
   * Pairs the module with the Provider. Nothing is resolved until get() runs.
   */
  public static LanbedexModule_ProvideSharedPreferencesFactory create(LanbedexModule module,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new LanbedexModule_ProvideSharedPreferencesFactory(module, lanbedexSharedPreferencesProvider);
  }

  public static SharedPreferences provideSharedPreferences(LanbedexModule module,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    // The module receives the LanbedexSharedPreferences instance and returns Android
    // SharedPreferences; a null result throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.provideSharedPreferences(lanbedexSharedPreferences));
  }
}
