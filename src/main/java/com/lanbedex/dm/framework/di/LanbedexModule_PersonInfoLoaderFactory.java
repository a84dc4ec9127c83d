/*
 * Supplies the PersonInfoLoader binding by asking the stored module on every get(), with no
 * caching in between.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.dynamic.PersonInfoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_PersonInfoLoaderFactory implements Factory<PersonInfoLoader> {
  private final LanbedexModule module;

  private LanbedexModule_PersonInfoLoaderFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public PersonInfoLoader get() {
    return personInfoLoader(module);
  }

  public static LanbedexModule_PersonInfoLoaderFactory create(LanbedexModule module) {
    return new LanbedexModule_PersonInfoLoaderFactory(module);
  }

  /**
   * A null loader from the DataProvider throws a NullPointerException here instead of reaching the
   * consumer.
   */
  public static PersonInfoLoader personInfoLoader(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.personInfoLoader());
  }
}
