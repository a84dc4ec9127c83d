/*
 * Supplies a String from the held LanbedexModule's provideMainClass() on every get() call.
 * create() is the only way to construct the factory.
 */
package com.lanbedex.dm.framework.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideMainClassFactory implements Factory<String> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideMainClassFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideMainClass(module);
  }

  public static LanbedexModule_ProvideMainClassFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideMainClassFactory(module);
  }

  /**
   * A null String throws NullPointerException rather than being returned.
   */
  public static String provideMainClass(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideMainClass());
  }
}
