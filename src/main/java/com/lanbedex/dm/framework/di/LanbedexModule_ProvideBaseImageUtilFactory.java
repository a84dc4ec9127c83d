/*
 * Supplies the BaseImageUtil binding by asking the stored module on every get(); a null result
 * from the DataProvider throws at Dagger's not-null check rather than reaching the consumer.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideBaseImageUtilFactory implements Factory<BaseImageUtil> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideBaseImageUtilFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public BaseImageUtil get() {
    return provideBaseImageUtil(module);
  }

  public static LanbedexModule_ProvideBaseImageUtilFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideBaseImageUtilFactory(module);
  }

  public static BaseImageUtil provideBaseImageUtil(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseImageUtil());
  }
}
