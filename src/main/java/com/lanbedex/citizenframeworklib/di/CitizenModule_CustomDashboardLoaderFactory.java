/*
 * Supplies `CustomDashboardLoader` to Dagger by calling the held `CitizenModule` on each `get()`,
 * with no caching in the factory itself.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.data.models.CustomDashboardLoader;

import dagger.internal.Factory;

public final class CitizenModule_CustomDashboardLoaderFactory implements Factory<CustomDashboardLoader> {
  private final CitizenModule module;

  private CitizenModule_CustomDashboardLoaderFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CustomDashboardLoader get() {
    return customDashboardLoader(module);
  }

  public static CitizenModule_CustomDashboardLoaderFactory create(CitizenModule module) {
    return new CitizenModule_CustomDashboardLoaderFactory(module);
  }

  public static CustomDashboardLoader customDashboardLoader(CitizenModule instance) {
    // No null check is made here, so a null returned by the module is passed unchanged to whoever
    // asked for the loader.
    return instance.customDashboardLoader();
  }
}
