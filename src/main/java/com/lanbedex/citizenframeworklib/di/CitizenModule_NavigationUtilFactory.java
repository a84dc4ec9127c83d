/*
 * Supplies `NavigationUtil` to Dagger by delegating each `get()` to the held `CitizenModule`
 * through the static helper below.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_NavigationUtilFactory implements Factory<NavigationUtil> {
  private final CitizenModule module;

  private CitizenModule_NavigationUtilFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public NavigationUtil get() {
    return navigationUtil(module);
  }

  public static CitizenModule_NavigationUtilFactory create(CitizenModule module) {
    return new CitizenModule_NavigationUtilFactory(module);
  }

  public static NavigationUtil navigationUtil(CitizenModule instance) {
    // The module's result is checked, and null is rejected with a `NullPointerException`.
    return Preconditions.checkNotNullFromProvides(instance.navigationUtil());
  }
}
