/*
 * Creates LoginOperationLogger objects, which need no dependencies; every get returns a new
 * logger, while create always returns one shared factory.
 */
package com.lanbedex.dm.framework.login;

import dagger.internal.Factory;

public final class LoginOperationLogger_Factory implements Factory<LoginOperationLogger> {
  @Override
  public LoginOperationLogger get() {
    return newInstance();}

  public static LoginOperationLogger_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginOperationLogger newInstance() {
    return new LoginOperationLogger();
  }

  /**
   * The holder class builds the shared factory only when create first reads it.
   */
  private static final class InstanceHolder {
    static final LoginOperationLogger_Factory INSTANCE = new LoginOperationLogger_Factory();
  }
}
