/*
 * Builds PlacementRecordLoader objects for dependency injection from four providers: the server
 * request utility, a Context, the PlacementClientLoader and the Lanbedex preferences. The
 * constructor is private, so create is the only way to get a factory. Every get draws one value
 * from each provider and passes them through newInstance, which always constructs a new loader.
 */
package com.lanbedex.dm.framework.data;

import android.content.Context;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlacementRecordLoader_Factory implements Factory<PlacementRecordLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PlacementClientLoader> placementClientLoaderProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private PlacementRecordLoader_Factory(Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<Context> contextProvider,
      Provider<PlacementClientLoader> placementClientLoaderProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.contextProvider = contextProvider;
    this.placementClientLoaderProvider = placementClientLoaderProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PlacementRecordLoader get() {
    // Takes the arguments in the loader constructor's order: request utility, context, client
    // loader, then preferences. Reordering them here would need the same change in newInstance.
    return newInstance(serverRequestUtilProvider.get(), contextProvider.get(), placementClientLoaderProvider.get(), sharedPreferencesProvider.get());
  }

  public static PlacementRecordLoader_Factory create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider, Provider<Context> contextProvider,
      Provider<PlacementClientLoader> placementClientLoaderProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new PlacementRecordLoader_Factory(serverRequestUtilProvider, contextProvider, placementClientLoaderProvider, sharedPreferencesProvider);
  }

  // Builds a loader directly from ready values, without going through providers.
  public static PlacementRecordLoader newInstance(BaseServerRequestUtil serverRequestUtil,
      Context context, PlacementClientLoader placementClientLoader,
      LanbedexSharedPreferences sharedPreferences) {
    return new PlacementRecordLoader(serverRequestUtil, context, placementClientLoader, sharedPreferences);
  }
}
