/*
 * Dagger factory for ImageSizeConfig: create keeps a SharedPreferences provider, and every get
 * asks that provider for preferences and passes them to newInstance, which constructs a new
 * ImageSizeConfig. newInstance can also be used on its own when the preferences are already
 * available.
 */
package com.lanbedex.dm.documentupload.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImageSizeConfig_Factory implements Factory<ImageSizeConfig> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private ImageSizeConfig_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ImageSizeConfig get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static ImageSizeConfig_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ImageSizeConfig_Factory(sharedPreferencesProvider);
  }

  public static ImageSizeConfig newInstance(SharedPreferences sharedPreferences) {
    return new ImageSizeConfig(sharedPreferences);
  }
}
