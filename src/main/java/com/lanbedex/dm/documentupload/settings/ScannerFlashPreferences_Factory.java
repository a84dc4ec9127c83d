/*
 * Dagger factory for ScannerFlashPreferences: create keeps a SharedPreferences provider, and every
 * get asks that provider for preferences and passes them to newInstance, which constructs a new
 * ScannerFlashPreferences. newInstance can also be used on its own when the preferences are
 * already available.
 */
package com.lanbedex.dm.documentupload.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScannerFlashPreferences_Factory implements Factory<ScannerFlashPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;

  private ScannerFlashPreferences_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ScannerFlashPreferences get() {
    return newInstance(preferencesProvider.get());
  }

  public static ScannerFlashPreferences_Factory create(
      Provider<SharedPreferences> preferencesProvider) {
    return new ScannerFlashPreferences_Factory(preferencesProvider);
  }

  public static ScannerFlashPreferences newInstance(SharedPreferences preferences) {
    return new ScannerFlashPreferences(preferences);
  }
}
