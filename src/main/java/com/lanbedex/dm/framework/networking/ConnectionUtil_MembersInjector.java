/*
 * Sets the shared preferences field of a ConnectionUtil for Dagger. injectMembers takes a value
 * from the provider kept by create and writes it through injectSharedPreferences. That static
 * method writes the package-visible field directly and can also be called with a value already at
 * hand.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConnectionUtil_MembersInjector implements MembersInjector<ConnectionUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private ConnectionUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ConnectionUtil> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ConnectionUtil_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConnectionUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(ConnectionUtil instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
