/*
 * Sets the file cache utility field on a CompletedFormDynamicScreenFragment for Dagger. The
 * provider is asked for a value on each injectMembers call and not when the injector is created.
 */
package com.lanbedex.dm.framework.forms.instance.completed;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CompletedFormDynamicScreenFragment_MembersInjector implements MembersInjector<CompletedFormDynamicScreenFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private CompletedFormDynamicScreenFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<CompletedFormDynamicScreenFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new CompletedFormDynamicScreenFragment_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(CompletedFormDynamicScreenFragment instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Public and static so the field can be set directly, for example with a substitute object. The
   * value is assigned unchanged, null included.
   */
  public static void injectFileCacheUtil(CompletedFormDynamicScreenFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
