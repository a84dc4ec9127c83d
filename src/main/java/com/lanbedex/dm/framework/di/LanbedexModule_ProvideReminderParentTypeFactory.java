/*
 * Supplies a ReminderRelatable.RELATABLE_TYPE value chosen by the held LanbedexModule and asks it
 * again on every get() call. create() is the only way to build the factory.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideReminderParentTypeFactory implements Factory<ReminderRelatable.RELATABLE_TYPE> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideReminderParentTypeFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public ReminderRelatable.RELATABLE_TYPE get() {
    return provideReminderParentType(module);
  }

  public static LanbedexModule_ProvideReminderParentTypeFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideReminderParentTypeFactory(module);
  }

  /**
   * A null type from the module throws NullPointerException, so callers always get a non-null
   * value.
   */
  public static ReminderRelatable.RELATABLE_TYPE provideReminderParentType(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideReminderParentType());
  }
}
