/*
 * Supplies the BaseMenuUtil binding by asking the stored module on every get(); no null check is
 * applied, so a null from the DataProvider is handed to the caller unchanged.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.BaseMenuUtil;

import dagger.internal.Factory;

public final class LanbedexModule_ProvideBaseMenuUtilFactory implements Factory<BaseMenuUtil> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideBaseMenuUtilFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public BaseMenuUtil get() {
    return provideBaseMenuUtil(module);
  }

  public static LanbedexModule_ProvideBaseMenuUtilFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideBaseMenuUtilFactory(module);
  }

  public static BaseMenuUtil provideBaseMenuUtil(LanbedexModule instance) {
    return instance.provideBaseMenuUtil();
  }
}
