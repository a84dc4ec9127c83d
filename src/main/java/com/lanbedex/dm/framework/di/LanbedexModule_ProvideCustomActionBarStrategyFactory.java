/*
 * Hands out CustomActionBarUtilStrategy objects by passing each get() call to the held
 * LanbedexModule. The constructor is private, so create() is the only way to build the factory.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.CustomActionBarUtilStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideCustomActionBarStrategyFactory implements Factory<CustomActionBarUtilStrategy> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideCustomActionBarStrategyFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public CustomActionBarUtilStrategy get() {
    return provideCustomActionBarStrategy(module);
  }

  public static LanbedexModule_ProvideCustomActionBarStrategyFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideCustomActionBarStrategyFactory(module);
  }

  /**
   * Static, so a caller that holds only the module can get the value without a factory instance. A
   * null from the module throws NullPointerException instead of reaching the caller.
   */
  public static CustomActionBarUtilStrategy provideCustomActionBarStrategy(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideCustomActionBarStrategy());
  }
}
