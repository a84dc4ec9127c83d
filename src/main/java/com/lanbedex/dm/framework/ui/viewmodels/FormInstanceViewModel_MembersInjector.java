/*
 * Dagger members injector for FormInstanceViewModel. It keeps one provider per injected field, and
 * injectMembers takes a value from each provider and writes it directly into the view model's
 * serverRequestUtil and fileCacheUtil fields. The static inject methods are the per-field setters
 * that injectMembers delegates to, and they can also be called on their own.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormInstanceViewModel_MembersInjector implements MembersInjector<FormInstanceViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Private, so instances are built only through create.
   */
  private FormInstanceViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<FormInstanceViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new FormInstanceViewModel_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(FormInstanceViewModel instance) {
    // Each injection calls get() on both providers again, setting the server request util first
    // and then the file cache util.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectServerRequestUtil(FormInstanceViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(FormInstanceViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
