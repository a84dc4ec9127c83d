/*
 * Supplies a ScreenNavigator by calling the held LanbedexModule's screenNavigator() on every
 * get(). create() wraps the private constructor.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.ui.ScreenNavigator;

import dagger.internal.Factory;

public final class LanbedexModule_ScreenNavigatorFactory implements Factory<ScreenNavigator> {
  private final LanbedexModule module;

  private LanbedexModule_ScreenNavigatorFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public ScreenNavigator get() {
    return screenNavigator(module);
  }

  public static LanbedexModule_ScreenNavigatorFactory create(LanbedexModule module) {
    return new LanbedexModule_ScreenNavigatorFactory(module);
  }

  /**
   * There is no not-null check, so a null from the module reaches the caller unchanged.
   */
  public static ScreenNavigator screenNavigator(LanbedexModule module) {
    return module.screenNavigator();
  }
}
