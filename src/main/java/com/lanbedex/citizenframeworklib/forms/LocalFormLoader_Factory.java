/*
 * Supplies a LocalFormLoader on request, building a new one from the provider's Application on
 * every get call; newInstance builds one straight from an Application without a provider.
 */
package com.lanbedex.citizenframeworklib.forms;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalFormLoader_Factory implements Factory<LocalFormLoader> {
  private final Provider<Application> applicationProvider;

  private LocalFormLoader_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocalFormLoader get() {
    return newInstance(applicationProvider.get());
  }

  public static LocalFormLoader_Factory create(Provider<Application> applicationProvider) {
    return new LocalFormLoader_Factory(applicationProvider);
  }

  public static LocalFormLoader newInstance(Application application) {
    return new LocalFormLoader(application);
  }
}
