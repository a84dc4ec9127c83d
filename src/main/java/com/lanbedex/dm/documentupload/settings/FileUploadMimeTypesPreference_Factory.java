/*
 * Dagger factory for FileUploadMimeTypesPreference: create stores a SharedPreferences provider,
 * and each get queries that provider and passes the result to newInstance, which builds a new
 * object through its constructor. newInstance can also be called directly when a SharedPreferences
 * is already at hand.
 */
package com.lanbedex.dm.documentupload.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FileUploadMimeTypesPreference_Factory implements Factory<FileUploadMimeTypesPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  private FileUploadMimeTypesPreference_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FileUploadMimeTypesPreference get() {
    return newInstance(preferencesProvider.get());
  }

  public static FileUploadMimeTypesPreference_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new FileUploadMimeTypesPreference_Factory(preferencesProvider);
  }

  public static FileUploadMimeTypesPreference newInstance(SharedPreferences preferences) {
    return new FileUploadMimeTypesPreference(preferences);
  }
}
