/*
 * Supplies a VisitRelatable.RELATABLE_TYPE value from the held LanbedexModule and asks it again on
 * every get() call. create() is the only way to build the factory.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_ProvideVisitParentTypeFactory implements Factory<VisitRelatable.RELATABLE_TYPE> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideVisitParentTypeFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public VisitRelatable.RELATABLE_TYPE get() {
    return provideVisitParentType(module);
  }

  public static LanbedexModule_ProvideVisitParentTypeFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideVisitParentTypeFactory(module);
  }

  /**
   * A null type from the module throws NullPointerException, so callers always receive a non-null
   * value.
   */
  public static VisitRelatable.RELATABLE_TYPE provideVisitParentType(LanbedexModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideVisitParentType());
  }
}
