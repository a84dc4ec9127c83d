/*
 * Supplies a TransferredCaseLoader by calling the held LanbedexModule on every get(). create() is
 * the only way to construct the factory.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.json.TransferredCaseLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_TransferredCaseLoaderFactory implements Factory<TransferredCaseLoader> {
  private final LanbedexModule module;

  private LanbedexModule_TransferredCaseLoaderFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public TransferredCaseLoader get() {
    return transferredCaseLoader(module);
  }

  public static LanbedexModule_TransferredCaseLoaderFactory create(LanbedexModule module) {
    return new LanbedexModule_TransferredCaseLoaderFactory(module);
  }

  /**
   * A null loader from the module throws NullPointerException instead of being returned.
   */
  public static TransferredCaseLoader transferredCaseLoader(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.transferredCaseLoader());
  }
}
