/*
 * Hands out FragmentUtil by passing each get() call to the held LanbedexModule, and it is built
 * through create() because the constructor is private.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideFragmentUtilFactory implements Factory<FragmentUtil> {
  /**
   * Module whose provideFragmentUtil() is called again on every get(). This factory keeps no
   * cached result.
   */
  private final LanbedexModule module;

  private LanbedexModule_ProvideFragmentUtilFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public FragmentUtil get() {
    return provideFragmentUtil(module);
  }

  public static LanbedexModule_ProvideFragmentUtilFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideFragmentUtilFactory(module);
  }

  public static FragmentUtil provideFragmentUtil(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideFragmentUtil());
  }
}
