/*
 * Hands out the BootstrapPropertiesOverrides binding: get() forwards to the static method, which
 * asks the module, which in turn asks its DataProvider.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.core.config.BootstrapPropertiesOverrides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_BootstrapPropertiesOverridesFactory implements Factory<BootstrapPropertiesOverrides> {
  private final LanbedexModule module;

  private LanbedexModule_BootstrapPropertiesOverridesFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public BootstrapPropertiesOverrides get() {
    return bootstrapPropertiesOverrides(module);
  }

  public static LanbedexModule_BootstrapPropertiesOverridesFactory create(LanbedexModule module) {
    return new LanbedexModule_BootstrapPropertiesOverridesFactory(module);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the DataProvider returns null, so
   * the failure appears here rather than later inside a consumer.
   */
  public static BootstrapPropertiesOverrides bootstrapPropertiesOverrides(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.bootstrapPropertiesOverrides());
  }
}
