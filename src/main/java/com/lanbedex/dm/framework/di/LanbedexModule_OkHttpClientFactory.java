/*
 * Supplies the OkHttpClient by asking the module on each get(), which forwards to the
 * DataProvider's getOkHttpClient(); a null client throws at the not-null check. Whether callers
 * share one client depends on the DataProvider.
 */
package com.lanbedex.dm.framework.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class LanbedexModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final LanbedexModule module;

  private LanbedexModule_OkHttpClientFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return okHttpClient(module);
  }

  public static LanbedexModule_OkHttpClientFactory create(LanbedexModule module) {
    return new LanbedexModule_OkHttpClientFactory(module);
  }

  public static OkHttpClient okHttpClient(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.okHttpClient());
  }
}
