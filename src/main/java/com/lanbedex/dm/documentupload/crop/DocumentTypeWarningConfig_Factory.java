/*
 * Builds DocumentTypeWarningConfig objects from a SharedPreferences provider. get() asks the
 * provider for preferences on each call and passes them to newInstance, so every get() yields a
 * new config object.
 */
package com.lanbedex.dm.documentupload.crop;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DocumentTypeWarningConfig_Factory implements Factory<DocumentTypeWarningConfig> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private DocumentTypeWarningConfig_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DocumentTypeWarningConfig get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static DocumentTypeWarningConfig_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DocumentTypeWarningConfig_Factory(sharedPreferencesProvider);
  }

  /**
   * Can be called directly when preferences are already at hand; it skips the provider entirely.
   */
  public static DocumentTypeWarningConfig newInstance(SharedPreferences sharedPreferences) {
    return new DocumentTypeWarningConfig(sharedPreferences);
  }
}
