/*
 * Sets the BaseFileCacheUtil field of a ConcerningClientsFragment. injectMembers reads one value
 * from the stored provider and hands it to the public static setter, which assigns the field. The
 * setter can also be used alone to set the field.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConcerningClientsFragment_MembersInjector implements MembersInjector<ConcerningClientsFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private ConcerningClientsFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<ConcerningClientsFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new ConcerningClientsFragment_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(ConcerningClientsFragment instance) {
    // The provider is asked on each call, so each injection may assign a different cache object.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(ConcerningClientsFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    // Direct field write with no null check.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
