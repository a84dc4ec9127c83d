/*
 * Sets the injected serverRequestUtil field of a PhoneNumberUploadHandler from a provider.
 * injectMembers takes one value from the provider per call and assigns it directly, which is why
 * the field is package-private rather than private.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PhoneNumberUploadHandler_MembersInjector implements MembersInjector<PhoneNumberUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private PhoneNumberUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to build the injector.
   */
  public static MembersInjector<PhoneNumberUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new PhoneNumberUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(PhoneNumberUploadHandler instance) {
    // The provider is asked anew on each call, so each handler gets whatever it returns at that
    // moment.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(PhoneNumberUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
