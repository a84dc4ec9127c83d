/*
 * Supplies the BaseServerRequestUtil binding: get() calls the static method, which asks the
 * module, which forwards to the DataProvider.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideBaseServerRequestUtilFactory implements Factory<BaseServerRequestUtil> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideBaseServerRequestUtilFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public BaseServerRequestUtil get() {
    return provideBaseServerRequestUtil(module);
  }

  public static LanbedexModule_ProvideBaseServerRequestUtilFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideBaseServerRequestUtilFactory(module);
  }

  /**
   * A null result throws a NullPointerException here, so consumers never receive a missing request
   * utility.
   */
  public static BaseServerRequestUtil provideBaseServerRequestUtil(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseServerRequestUtil());
  }
}
