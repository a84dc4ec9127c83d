/*
 * Supplies the ActionHandler binding by calling cardActionHandler() on the stored module for every
 * get(), with no caching, and rejecting a null result through Dagger's not-null check.
 */
package com.lanbedex.dm.framework.di;

import com.lanbedex.dm.framework.cardactions.ActionHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanbedexModule_CardActionHandlerFactory implements Factory<ActionHandler> {
  private final LanbedexModule module;

  private LanbedexModule_CardActionHandlerFactory(LanbedexModule module) {
    this.module = module;
  }

  @Override
  public ActionHandler get() {
    return cardActionHandler(module);
  }

  /**
   * The constructor is private, so this is the only way to build a factory.
   */
  public static LanbedexModule_CardActionHandlerFactory create(LanbedexModule module) {
    return new LanbedexModule_CardActionHandlerFactory(module);
  }

  public static ActionHandler cardActionHandler(LanbedexModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.cardActionHandler());
  }
}
