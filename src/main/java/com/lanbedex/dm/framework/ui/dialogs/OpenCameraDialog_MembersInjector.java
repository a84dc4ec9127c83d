/*
 * Sets the fileCacheUtil field of an OpenCameraDialog. injectMembers asks the provider for a value
 * once per call and passes it to the public static setter, which can also be used directly with a
 * ready instance.
 */
package com.lanbedex.dm.framework.ui.dialogs;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OpenCameraDialog_MembersInjector implements MembersInjector<OpenCameraDialog> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private OpenCameraDialog_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  /**
   * The constructor is private, so instances come only from here.
   */
  public static MembersInjector<OpenCameraDialog> create(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new OpenCameraDialog_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(OpenCameraDialog instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(OpenCameraDialog instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
