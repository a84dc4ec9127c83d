/*
 * Dagger factory that builds AddressConfig from a SharedPreferences provider. create wraps the
 * provider once. Each get call then pulls a SharedPreferences from it and passes it to
 * newInstance, the only place in this class that invokes the AddressConfig constructor.
 */
package com.lanbedex.dm.framework.address;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddressConfig_Factory implements Factory<AddressConfig> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private AddressConfig_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AddressConfig get() {
    // This class holds no instance of its own, so each call constructs a new AddressConfig.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static AddressConfig_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AddressConfig_Factory(sharedPreferencesProvider);
  }

  public static AddressConfig newInstance(SharedPreferences sharedPreferences) {
    return new AddressConfig(sharedPreferences);
  }
}
