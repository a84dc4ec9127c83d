/*
 * Sets PhotoPreviewOverlayFragment's imageUtil and fileCacheUtil fields for Dagger. create keeps
 * one provider for each, and injectMembers takes a value from each and assigns them through the
 * static injectImageUtil and injectFileCacheUtil, in that order. Either static method can also be
 * called alone with a value the caller already has. Both fields cannot be private, because this
 * class assigns them directly.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PhotoPreviewOverlayFragment_MembersInjector implements MembersInjector<PhotoPreviewOverlayFragment> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private PhotoPreviewOverlayFragment_MembersInjector(Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<PhotoPreviewOverlayFragment> create(
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new PhotoPreviewOverlayFragment_MembersInjector(imageUtilProvider, fileCacheUtilProvider);
  }

  /**
   * Each call takes fresh values from both providers, so injecting the same fragment twice
   * replaces both fields.
   */
  @Override
  public void injectMembers(PhotoPreviewOverlayFragment instance) {
    injectImageUtil(instance, imageUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectImageUtil(PhotoPreviewOverlayFragment instance,
      BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectFileCacheUtil(PhotoPreviewOverlayFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
