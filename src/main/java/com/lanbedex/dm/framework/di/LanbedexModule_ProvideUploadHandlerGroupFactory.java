/*
 * Supplies an UploadHandlerGroup by passing each get() call to the held LanbedexModule. The
 * private constructor leaves create() as the single entry point.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideUploadHandlerGroupFactory implements Factory<UploadHandlerGroup> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideUploadHandlerGroupFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public UploadHandlerGroup get() {
    return provideUploadHandlerGroup(module);
  }

  public static LanbedexModule_ProvideUploadHandlerGroupFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideUploadHandlerGroupFactory(module);
  }

  /**
   * A null group from the module throws NullPointerException rather than being returned.
   */
  public static UploadHandlerGroup provideUploadHandlerGroup(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideUploadHandlerGroup());
  }
}
