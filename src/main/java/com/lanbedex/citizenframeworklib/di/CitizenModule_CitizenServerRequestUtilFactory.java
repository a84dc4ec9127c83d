/*
 * Supplies `CitizenServerRequestUtil` to Dagger by delegating each `get()` to the held
 * `CitizenModule`, so any reuse or scoping comes from the module or component, not from this
 * factory.
 */
package com.lanbedex.citizenframeworklib.di;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CitizenModule_CitizenServerRequestUtilFactory implements Factory<CitizenServerRequestUtil> {
  private final CitizenModule module;

  private CitizenModule_CitizenServerRequestUtilFactory(CitizenModule module) {
    this.module = module;
  }

  @Override
  public CitizenServerRequestUtil get() {
    return citizenServerRequestUtil(module);
  }

  public static CitizenModule_CitizenServerRequestUtilFactory create(CitizenModule module) {
    return new CitizenModule_CitizenServerRequestUtilFactory(module);
  }

  public static CitizenServerRequestUtil citizenServerRequestUtil(CitizenModule instance) {
    // If the module method returns null, this fails at once with a `NullPointerException` instead
    // of injecting null into a consumer.
    return Preconditions.checkNotNullFromProvides(instance.citizenServerRequestUtil());
  }
}
