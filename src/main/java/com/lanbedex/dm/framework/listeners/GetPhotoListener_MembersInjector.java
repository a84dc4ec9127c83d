/*
 * Fills the @Inject fileUtil field of GetPhotoListener. create wraps a Provider, injectMembers
 * asks it for a BaseFileCacheUtil on every call, and the static injectFileUtil assigns the field
 * directly. That direct assignment works only because the field is package-private in the same
 * package.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GetPhotoListener_MembersInjector implements MembersInjector<GetPhotoListener> {
  private final Provider<BaseFileCacheUtil> fileUtilProvider;

  private GetPhotoListener_MembersInjector(Provider<BaseFileCacheUtil> fileUtilProvider) {
    this.fileUtilProvider = fileUtilProvider;
  }

  public static MembersInjector<GetPhotoListener> create(
      Provider<BaseFileCacheUtil> fileUtilProvider) {
    return new GetPhotoListener_MembersInjector(fileUtilProvider);
  }

  @Override
  public void injectMembers(GetPhotoListener instance) {
    injectFileUtil(instance, fileUtilProvider.get());
  }

  public static void injectFileUtil(GetPhotoListener instance, BaseFileCacheUtil fileUtil) {
    instance.fileUtil = fileUtil;
  }
}
