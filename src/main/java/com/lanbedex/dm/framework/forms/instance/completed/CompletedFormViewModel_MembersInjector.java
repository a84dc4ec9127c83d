/*
 * Sets the server request utility and the file cache utility on a CompletedFormViewModel for
 * Dagger. Both providers are stored at creation and only called during injectMembers. Every call
 * asks each provider again, so any sharing of instances depends on how the providers are bound.
 */
package com.lanbedex.dm.framework.forms.instance.completed;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CompletedFormViewModel_MembersInjector implements MembersInjector<CompletedFormViewModel> {
  private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private CompletedFormViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<CompletedFormViewModel> create(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new CompletedFormViewModel_MembersInjector(baseServerRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(CompletedFormViewModel instance) {
    // The server request utility is injected before the file cache utility. Each one comes from
    // its own provider call.
    injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Public and static so each field can be set on its own without an injector. Whatever is passed,
   * null included, is assigned.
   */
  public static void injectBaseServerRequestUtil(CompletedFormViewModel instance,
      BaseServerRequestUtil baseServerRequestUtil) {
    instance.baseServerRequestUtil = baseServerRequestUtil;
  }

  public static void injectFileCacheUtil(CompletedFormViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
