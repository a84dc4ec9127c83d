/*
 * Hands out DatabaseAdditions by passing each get() call to the held LanbedexModule, and it can
 * only be built through create().
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.db.DatabaseAdditions;

import dagger.internal.Factory;

public final class LanbedexModule_ProvideDatabaseAdditionsFactory implements Factory<DatabaseAdditions> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideDatabaseAdditionsFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public DatabaseAdditions get() {
    return provideDatabaseAdditions(module);
  }

  public static LanbedexModule_ProvideDatabaseAdditionsFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideDatabaseAdditionsFactory(module);
  }

  /**
   * There is no not-null check on this path, so whatever the module returns, null included, goes
   * straight back to the caller.
   */
  public static DatabaseAdditions provideDatabaseAdditions(LanbedexModule module) {
    return module.provideDatabaseAdditions();
  }
}
