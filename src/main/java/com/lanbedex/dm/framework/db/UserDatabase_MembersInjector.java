/*
 * Supplies UserDatabase's shared preferences. create wraps a provider, and on each call
 * injectMembers asks that provider for a value and passes it to the static setter, which writes
 * the package-visible field directly. The static setter can also be called on its own with a value
 * the caller already holds.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

/**
 * Dagger members injector that fills UserDatabase.lanbedexSharedPreferences. getDB's key-failure path
 * calls that field, so it must be set before getDB runs.
 */
public final class UserDatabase_MembersInjector implements MembersInjector<UserDatabase> {
  private final dagger.internal.Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private UserDatabase_MembersInjector(
      dagger.internal.Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  public static MembersInjector<UserDatabase> create(
      dagger.internal.Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new UserDatabase_MembersInjector(lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UserDatabase instance) {
    // Calls get afresh on each injection; nothing is cached in this class.
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  public static void injectLanbedexSharedPreferences(
      UserDatabase instance, LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
