/*
 * Builds PlacementClientLoader objects for dependency injection from three providers: a Context, a
 * SharedPreferences and a LanbedexSharedPreferences. The constructor is private, so create is the
 * only way to get a factory. Every get asks each provider for a value and passes the values to
 * newInstance, so each call builds a new loader from whatever the providers return.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlacementClientLoader_Factory implements Factory<PlacementClientLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private PlacementClientLoader_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  @Override
  public PlacementClientLoader get() {
    // Queries the providers in the order of the loader constructor's arguments: context, shared
    // preferences, then the Lanbedex preferences.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), lanbedexSharedPreferencesProvider.get());
  }

  public static PlacementClientLoader_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new PlacementClientLoader_Factory(contextProvider, sharedPreferencesProvider, lanbedexSharedPreferencesProvider);
  }

  // Calls the constructor directly, for code that already holds the three values and needs no
  // providers.
  public static PlacementClientLoader newInstance(Context context,
      SharedPreferences sharedPreferences, LanbedexSharedPreferences lanbedexSharedPreferences) {
    return new PlacementClientLoader(context, sharedPreferences, lanbedexSharedPreferences);
  }
}
