/*
 * Supplies the ActionValidator binding by asking the stored module on every get(); a null
 * validator from the DataProvider throws at the not-null check.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.cardactions.ActionValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_CardActionValidatorFactory implements Factory<ActionValidator> {
  private final LanbedexModule module;

  private LanbedexModule_CardActionValidatorFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public ActionValidator get() {
    return cardActionValidator(module);
  }

  public static LanbedexModule_CardActionValidatorFactory create(LanbedexModule module) {
    return new LanbedexModule_CardActionValidatorFactory(module);
  }

  /**
   * The static form lets callers obtain a validator from a module instance without building a
   * factory first.
   */
  public static ActionValidator cardActionValidator(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.cardActionValidator());
  }
}
