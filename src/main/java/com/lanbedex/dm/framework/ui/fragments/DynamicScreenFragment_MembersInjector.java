/*
 * Sets DynamicScreenFragment's package-private fileCacheUtil field from a provider. create wraps
 * the provider, and each injectMembers call takes a value from it and assigns it directly. The
 * static injectFileCacheUtil method lets a caller set the field by itself.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DynamicScreenFragment_MembersInjector implements MembersInjector<DynamicScreenFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private DynamicScreenFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<DynamicScreenFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new DynamicScreenFragment_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DynamicScreenFragment instance) {
    // A value is taken from the provider on each injection, so whether instances are shared is
    // left to the provider.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(DynamicScreenFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
