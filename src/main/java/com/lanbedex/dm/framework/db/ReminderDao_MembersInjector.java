/*
 * Fills ReminderDao.sharedPreferences. On every call, injectMembers pulls a value from the held
 * provider and hands it to the static setter, which writes the field directly, so that field
 * cannot be private.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

public final class ReminderDao_MembersInjector implements MembersInjector<ReminderDao> {
  private final dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private ReminderDao_MembersInjector(
      dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ReminderDao> create(
      dagger.internal.Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new ReminderDao_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ReminderDao instance) {
    // get is called for each injection, so each target receives whatever the provider yields at
    // that moment.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(
      ReminderDao instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
