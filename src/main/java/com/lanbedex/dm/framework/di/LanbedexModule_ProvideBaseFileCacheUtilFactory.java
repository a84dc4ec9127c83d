/*
 * Supplies the BaseFileCacheUtil binding by asking the stored module on every get(), which
 * forwards to the DataProvider; nothing is cached between calls.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideBaseFileCacheUtilFactory implements Factory<BaseFileCacheUtil> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideBaseFileCacheUtilFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public BaseFileCacheUtil get() {
    return provideBaseFileCacheUtil(module);
  }

  public static LanbedexModule_ProvideBaseFileCacheUtilFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideBaseFileCacheUtilFactory(module);
  }

  /**
   * Throws a NullPointerException through the not-null check if the DataProvider returns null.
   */
  public static BaseFileCacheUtil provideBaseFileCacheUtil(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseFileCacheUtil());
  }
}
