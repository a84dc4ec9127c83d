/*
 * Builds AppInformationPreferences for Dagger: get() takes a Context from the stored provider and
 * passes it to newInstance, which calls the constructor, so every get() returns a new object.
 */
package com.lanbedex.citizenframeworklib.appnotice;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppInformationPreferences_Factory implements Factory<AppInformationPreferences> {
  private final Provider<Context> contextProvider;

  private AppInformationPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppInformationPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static AppInformationPreferences_Factory create(Provider<Context> contextProvider) {
    return new AppInformationPreferences_Factory(contextProvider);
  }

  /**
   * This is static so callers that already hold a Context can build preferences without going
   * through a provider.
   */
  public static AppInformationPreferences newInstance(Context context) {
    return new AppInformationPreferences(context);
  }
}
