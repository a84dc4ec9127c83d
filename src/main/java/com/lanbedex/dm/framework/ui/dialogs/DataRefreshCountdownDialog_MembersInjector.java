/*
 * Sets the sharedPreferences field of a DataRefreshCountdownDialog from a provider. injectMembers
 * takes a value from the provider on each call and passes it to the static setter, which other
 * code may also call directly with a ready value.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DataRefreshCountdownDialog_MembersInjector implements MembersInjector<DataRefreshCountdownDialog> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Private; instances come only from create.
   */
  private DataRefreshCountdownDialog_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DataRefreshCountdownDialog> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DataRefreshCountdownDialog_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DataRefreshCountdownDialog instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DataRefreshCountdownDialog instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
