/*
 * Builds a BiometricAuthenticator from shared preferences for dependency injection. create wraps
 * the preferences provider, and each get pulls a value from it and passes that to newInstance.
 * newInstance can also be called directly to build an authenticator from given preferences.
 */
package com.lanbedex.dm.framework.login;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BiometricAuthenticator_Factory implements Factory<BiometricAuthenticator> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BiometricAuthenticator_Factory(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public BiometricAuthenticator get() {
    return newInstance(sharedPreferencesProvider.get());}

  public static BiometricAuthenticator_Factory create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BiometricAuthenticator_Factory(sharedPreferencesProvider);
  }

  public static BiometricAuthenticator newInstance(LanbedexSharedPreferences sharedPreferences) {
    return new BiometricAuthenticator(sharedPreferences);
  }
}
