/*
 * Sets the single sharedPreferences field of a Client from the Provider passed to create.
 * injectMembers fetches one value per call and hands it to the static setter. That setter can also
 * be used by itself to assign the field without an injector.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Client_MembersInjector implements MembersInjector<Client> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private Client_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<Client> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new Client_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(Client instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      Client instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
