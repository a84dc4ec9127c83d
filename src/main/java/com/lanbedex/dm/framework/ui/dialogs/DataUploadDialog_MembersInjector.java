/*
 * Sets the sharedPreferences field of a DataUploadDialog. injectMembers takes a value from the
 * provider on each call and passes it to the public static setter, which can also be called
 * directly.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DataUploadDialog_MembersInjector implements MembersInjector<DataUploadDialog> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private DataUploadDialog_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * The only way to build one, since the constructor is private.
   */
  public static MembersInjector<DataUploadDialog> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DataUploadDialog_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DataUploadDialog instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DataUploadDialog instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
