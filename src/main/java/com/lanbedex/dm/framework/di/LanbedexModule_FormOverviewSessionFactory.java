/*
 * Supplies a FormOverviewSession by calling the module on each get(); the result is returned
 * without a null check, so whatever the DataProvider gives, null included, reaches the caller.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;

import dagger.internal.Factory;

public final class LanbedexModule_FormOverviewSessionFactory implements Factory<FormOverviewSession> {
  private final LanbedexModule module;

  private LanbedexModule_FormOverviewSessionFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public FormOverviewSession get() {
    return formOverviewSession(module);
  }

  public static LanbedexModule_FormOverviewSessionFactory create(LanbedexModule module) {
    return new LanbedexModule_FormOverviewSessionFactory(module);
  }

  public static FormOverviewSession formOverviewSession(LanbedexModule instance) {
    return instance.formOverviewSession();
  }
}
