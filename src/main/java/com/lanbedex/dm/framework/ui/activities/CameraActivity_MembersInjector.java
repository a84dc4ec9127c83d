/*
 * Sets CameraActivity's shared preferences field as a Dagger MembersInjector. create wraps a
 * provider, and injectMembers takes one value from it per call and assigns it through the static
 * injectSharedPreferences.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CameraActivity_MembersInjector implements MembersInjector<CameraActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private CameraActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<CameraActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new CameraActivity_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CameraActivity instance) {
    // get is called on every injection, so whether instances share one object depends on the
    // provider.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(CameraActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
