/*
 * Sets the shared preferences field of a MapCarousel for Dagger. create wraps the provider, and
 * injectMembers asks it for a value and writes it through injectSharedPreferences. The static
 * injectSharedPreferences can also be called directly with a value already at hand, without going
 * through the provider.
 */
package com.lanbedex.dm.framework.mapcarousel;

import com.lanbedex.dm.framework.ui.fragments.MapFragment;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MapCarousel_MembersInjector<T extends MapFragment.Mappable> implements MembersInjector<MapCarousel<T>> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private MapCarousel_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static <T extends MapFragment.Mappable> MembersInjector<MapCarousel<T>> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new MapCarousel_MembersInjector<T>(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MapCarousel<T> instance) {
    // The provider is asked again on every injection, so whether carousels share one preferences
    // object depends on that provider.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static <T extends MapFragment.Mappable> void injectSharedPreferences(MapCarousel<T> instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
