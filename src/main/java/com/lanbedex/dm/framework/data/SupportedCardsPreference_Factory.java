/*
 * Builds SupportedCardsPreference objects from a provider of the Application. create wraps the
 * provider, and get asks it for the Application on each call and passes it to newInstance, which
 * constructs a new preference object every time.
 */
package com.lanbedex.dm.framework.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SupportedCardsPreference_Factory implements Factory<SupportedCardsPreference> {
  private final Provider<Application> applicationProvider;

  private SupportedCardsPreference_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SupportedCardsPreference get() {
    return newInstance(applicationProvider.get());
  }

  public static SupportedCardsPreference_Factory create(
      Provider<Application> applicationProvider) {
    return new SupportedCardsPreference_Factory(applicationProvider);
  }

  public static SupportedCardsPreference newInstance(Application application) {
    return new SupportedCardsPreference(application);
  }
}
