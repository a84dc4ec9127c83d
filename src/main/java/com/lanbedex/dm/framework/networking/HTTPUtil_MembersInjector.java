/*
 * Assigns HTTPUtil's four injected fields (file cache, image utility, shared preferences, OkHttp
 * client) from providers. create builds the injector, and injectMembers fetches one value from
 * each provider and assigns it in a fixed order. The static inject methods let a caller set one
 * field directly. Each method writes package-private fields, which ties this class to HTTPUtil's
 * package.
 */
package com.lanbedex.dm.framework.networking;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class HTTPUtil_MembersInjector implements MembersInjector<HTTPUtil> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Private, so the injector is built only through create, which receives the providers in the
   * same order.
   */
  private HTTPUtil_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<HTTPUtil> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseImageUtil> imageUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new HTTPUtil_MembersInjector(fileCacheUtilProvider, imageUtilProvider, sharedPreferencesProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(HTTPUtil instance) {
    // Fields are assigned one at a time, so a provider that throws leaves the later fields unset.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // get runs on every injection, so whether HTTPUtil instances share one OkHttpClient depends on
    // the provider's binding.
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectFileCacheUtil(HTTPUtil instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectImageUtil(HTTPUtil instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectSharedPreferences(HTTPUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectOkHttpClient(HTTPUtil instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
