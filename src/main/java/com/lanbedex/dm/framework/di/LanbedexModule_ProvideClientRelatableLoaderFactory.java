/*
 * Supplies the ClientRelatableLoader binding by asking the stored module on every get().
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.json.ClientRelatableLoader;

import dagger.internal.Factory;

public final class LanbedexModule_ProvideClientRelatableLoaderFactory implements Factory<ClientRelatableLoader> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideClientRelatableLoaderFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public ClientRelatableLoader get() {
    return provideClientRelatableLoader(module);
  }

  public static LanbedexModule_ProvideClientRelatableLoaderFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideClientRelatableLoaderFactory(module);
  }

  /**
   * No not-null check is applied here, so a null loader from the DataProvider is returned to the
   * caller as is.
   */
  public static ClientRelatableLoader provideClientRelatableLoader(LanbedexModule instance) {
    return instance.provideClientRelatableLoader();
  }
}
