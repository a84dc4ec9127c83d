/*
 * Sets the image utility, server request utility and upload handler group fields of an
 * UploadErrorsAdapter from Dagger providers. create wraps the three providers. injectMembers asks
 * each provider for a value at injection time and assigns it through the static inject methods,
 * which can also be called on their own with ready values. The target fields are written directly,
 * so they must stay visible within this package.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class UploadErrorsAdapter_MembersInjector implements MembersInjector<UploadErrorsAdapter> {
  /**
   * The providers are kept rather than their values, so each injectMembers call asks them again;
   * whether that yields a shared or a new object depends on how the provider is bound.
   */
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private UploadErrorsAdapter_MembersInjector(Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  /**
   * The only way to build an injector, since the constructor is private.
   */
  public static MembersInjector<UploadErrorsAdapter> create(
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new UploadErrorsAdapter_MembersInjector(imageUtilProvider, serverRequestUtilProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(UploadErrorsAdapter instance) {
    // The three fields are filled in this order, one provider call each, before the adapter uses
    // them.
    injectImageUtil(instance, imageUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * The annotation records which target field this method writes.
   */
  @InjectedFieldSignature("com.lanbedex.dm.framework.adapters.UploadErrorsAdapter.imageUtil")
  public static void injectImageUtil(UploadErrorsAdapter instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  @InjectedFieldSignature("com.lanbedex.dm.framework.adapters.UploadErrorsAdapter.serverRequestUtil")
  public static void injectServerRequestUtil(UploadErrorsAdapter instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  @InjectedFieldSignature("com.lanbedex.dm.framework.adapters.UploadErrorsAdapter.uploadHandlerGroup")
  public static void injectUploadHandlerGroup(UploadErrorsAdapter instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
