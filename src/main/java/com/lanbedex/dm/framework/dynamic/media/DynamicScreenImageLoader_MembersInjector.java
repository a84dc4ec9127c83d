/*
 * Dagger members injector with one dependency. It takes a BaseFileCacheUtil from its provider and
 * writes it into the fileCacheUtil field of an existing DynamicScreenImageLoader.
 */
package com.lanbedex.dm.framework.dynamic.media;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicScreenImageLoader_MembersInjector implements MembersInjector<DynamicScreenImageLoader> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private DynamicScreenImageLoader_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<DynamicScreenImageLoader> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new DynamicScreenImageLoader_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DynamicScreenImageLoader instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Plain field assignment, so passing null leaves the loader without a cache utility instead of
   * failing here.
   */
  public static void injectFileCacheUtil(DynamicScreenImageLoader instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
