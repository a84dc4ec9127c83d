/*
 * Hands out DialogUtil by passing each get() call to the held LanbedexModule. The private
 * constructor leaves create() as the only way to build it.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.utils.DialogUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideDialogUtilFactory implements Factory<DialogUtil> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideDialogUtilFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public DialogUtil get() {
    return provideDialogUtil(module);
  }

  public static LanbedexModule_ProvideDialogUtilFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideDialogUtilFactory(module);
  }

  /**
   * A null result from the module throws NullPointerException here rather than being returned.
   */
  public static DialogUtil provideDialogUtil(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideDialogUtil());
  }
}
