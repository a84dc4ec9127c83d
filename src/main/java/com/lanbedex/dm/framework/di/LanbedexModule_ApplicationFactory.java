/*
 * Hands out the module's Application on each get() by calling application() on the stored module
 * and passing the result through Dagger's not-null check, which throws if the module returns null.
 */
package com.lanbedex.dm.framework.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ApplicationFactory implements Factory<Application> {
  private final LanbedexModule module;

  private LanbedexModule_ApplicationFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return application(module);
  }

  public static LanbedexModule_ApplicationFactory create(LanbedexModule module) {
    return new LanbedexModule_ApplicationFactory(module);
  }

  public static Application application(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.application());
  }
}
