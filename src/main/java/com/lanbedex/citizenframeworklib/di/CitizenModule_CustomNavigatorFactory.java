/*
 * Supplies `CustomNavigator` to Dagger; each `get()` calls through to the held `CitizenModule` and
 * returns whatever the module builds.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CustomNavigatorFactory implements Factory<CustomNavigator> {
  private final CitizenModule module;

  private CitizenModule_CustomNavigatorFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CustomNavigator get() {
    return customNavigator(module);
  }

  public static CitizenModule_CustomNavigatorFactory create(CitizenModule module) {
    return new CitizenModule_CustomNavigatorFactory(module);
  }

  public static CustomNavigator customNavigator(CitizenModule instance) {
    // A null from the module triggers a `NullPointerException` here, so consumers may rely on a
    // non-null navigator.
    return Preconditions.checkNotNullFromProvides(instance.customNavigator());
  }
}
