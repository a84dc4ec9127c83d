/*
 * Supplies an XFormRelatableLoader by calling the held LanbedexModule on every get(). create() is
 * the only way to construct the factory.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.data.XFormRelatableLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_XFormRelatableLoaderFactory implements Factory<XFormRelatableLoader> {
  private final LanbedexModule module;

  private LanbedexModule_XFormRelatableLoaderFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public XFormRelatableLoader get() {
    return xFormRelatableLoader(module);
  }

  public static LanbedexModule_XFormRelatableLoaderFactory create(LanbedexModule module) {
    return new LanbedexModule_XFormRelatableLoaderFactory(module);
  }

  /**
   * A null loader from the module throws NullPointerException instead of being returned.
   */
  public static XFormRelatableLoader xFormRelatableLoader(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.xFormRelatableLoader());
  }
}
