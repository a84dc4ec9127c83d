/*
 * Supplies a BaseMessagingNotificationService by calling the held LanbedexModule on every get().
 * create() wraps the private constructor.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;

import dagger.internal.Factory;

public final class LanbedexModule_ProvideNotificationServiceFactory implements Factory<BaseMessagingNotificationService> {
  private final LanbedexModule module;

  private LanbedexModule_ProvideNotificationServiceFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public BaseMessagingNotificationService get() {
    return provideNotificationService(module);
  }

  public static LanbedexModule_ProvideNotificationServiceFactory create(LanbedexModule module) {
    return new LanbedexModule_ProvideNotificationServiceFactory(module);
  }

  /**
   * No not-null check is applied, so if the module returns null the caller receives null.
   */
  public static BaseMessagingNotificationService provideNotificationService(LanbedexModule module) {
    return module.provideNotificationService();
  }
}
