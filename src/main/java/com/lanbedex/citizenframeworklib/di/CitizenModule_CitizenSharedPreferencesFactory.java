/*
 * Supplies `CitizenSharedPreferences` to Dagger by delegating each `get()` to the held
 * `CitizenModule`; the static method lets callers resolve the value straight from a module
 * instance.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CitizenSharedPreferencesFactory implements Factory<CitizenSharedPreferences> {
  private final CitizenModule module;

  private CitizenModule_CitizenSharedPreferencesFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CitizenSharedPreferences get() {
    return citizenSharedPreferences(module);
  }

  public static CitizenModule_CitizenSharedPreferencesFactory create(CitizenModule module) {
    return new CitizenModule_CitizenSharedPreferencesFactory(module);
  }

  public static CitizenSharedPreferences citizenSharedPreferences(CitizenModule instance) {
    // The module's return value is checked, and a null makes this throw a `NullPointerException`
    // instead of passing on the null.
    return Preconditions.checkNotNullFromProvides(instance.citizenSharedPreferences());
  }
}
