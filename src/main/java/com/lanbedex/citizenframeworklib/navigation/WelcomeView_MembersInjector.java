/*
 * Sets the two injected fields of a WelcomeView from providers, implementing Dagger's
 * MembersInjector. create stores the providers, and each injectMembers call asks both providers
 * for a value and writes it straight into the view's fields: file cache util first, then shared
 * preferences.
 */
package com.lanbedex.citizenframeworklib.navigation;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WelcomeView_MembersInjector implements MembersInjector<WelcomeView> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private WelcomeView_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<WelcomeView> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new WelcomeView_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(WelcomeView instance) {
    // Providers are queried on every injectMembers call, not at construction, so each injection
    // receives whatever the provider hands out at that moment. A null provider given to create
    // only fails here, with a NullPointerException.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectFileCacheUtil(WelcomeView instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(WelcomeView instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
