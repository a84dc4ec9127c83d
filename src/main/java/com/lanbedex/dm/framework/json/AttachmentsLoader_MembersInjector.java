/*
 * Supplies AttachmentsLoader's two @Inject fields from Dagger providers. injectMembers fetches the
 * file cache utility, then the server request utility, and assigns each through a static setter
 * that writes the package-private field directly. Each injection calls get() once per provider.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AttachmentsLoader_MembersInjector implements MembersInjector<AttachmentsLoader> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private AttachmentsLoader_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  /**
   * Factory entry point; the constructor is private, so instances come only through here.
   */
  public static MembersInjector<AttachmentsLoader> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new AttachmentsLoader_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(AttachmentsLoader instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  /**
   * Static so a single field can be set without building a MembersInjector.
   */
  public static void injectFileCacheUtil(AttachmentsLoader instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(AttachmentsLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
