/*
 * Gives a BaseImageUtil its BaseFileCacheUtil through Dagger's MembersInjector: create keeps the
 * provider, and each injectMembers call asks that provider for a value and passes it to the static
 * injectFileCacheUtil.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseImageUtil_MembersInjector implements MembersInjector<BaseImageUtil> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private BaseImageUtil_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<BaseImageUtil> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new BaseImageUtil_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(BaseImageUtil instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(BaseImageUtil instance, BaseFileCacheUtil fileCacheUtil) {
    // The field is set directly, so fileCacheUtil in BaseImageUtil cannot be private and must stay
    // visible to this package.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
