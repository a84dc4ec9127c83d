/*
 * Hands out LanbedexSharedPreferences by calling the held LanbedexModule on each get(). Other
 * factories here take a Provider of this type as input, including the ones for SharedPreferences,
 * offline data requests and the server-unavailable handler.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideLanbedexSharedPreferencesFactory implements Factory<LanbedexSharedPreferences> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideLanbedexSharedPreferencesFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public LanbedexSharedPreferences get() {
    return provideLanbedexSharedPreferences(module);
  }

  public static LanbedexModule_ProvideLanbedexSharedPreferencesFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideLanbedexSharedPreferencesFactory(module);
  }

  /**
   * A null from the module throws NullPointerException instead of being returned.
   */
  public static LanbedexSharedPreferences provideLanbedexSharedPreferences(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLanbedexSharedPreferences());
  }
}
