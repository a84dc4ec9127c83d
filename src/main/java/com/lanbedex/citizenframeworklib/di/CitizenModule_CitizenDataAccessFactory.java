/*
 * Supplies the `CitizenDataAccess` binding to Dagger by asking the wrapped `CitizenModule` for a
 * fresh value on every `get()` call; this factory keeps no cache.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CitizenDataAccessFactory implements Factory<CitizenDataAccess> {
  private final CitizenModule module;

  private CitizenModule_CitizenDataAccessFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CitizenDataAccess get() {
    return citizenDataAccess(module);
  }

  public static CitizenModule_CitizenDataAccessFactory create(CitizenModule module) {
    return new CitizenModule_CitizenDataAccessFactory(module);
  }

  public static CitizenDataAccess citizenDataAccess(CitizenModule instance) {
    // `checkNotNullFromProvides` throws a `NullPointerException` if the module's method returns
    // null, so a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.citizenDataAccess());
  }
}
