/*
 * Supplies Context by calling context() on the stored module, which returns the Application, so
 * this yields the same object as the Application factory; a null result throws at the not-null
 * check.
 */
package com.lanbedex.dm.framework.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ContextFactory implements Factory<Context> {
  private final LanbedexModule module;

  private LanbedexModule_ContextFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  public static LanbedexModule_ContextFactory create(LanbedexModule module) {
    return new LanbedexModule_ContextFactory(module);
  }

  public static Context context(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.context());
  }
}
