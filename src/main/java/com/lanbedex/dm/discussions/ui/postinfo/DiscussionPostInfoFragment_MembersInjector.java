/*
 * Sets the fileCacheUtil field of a DiscussionPostInfoFragment for Dagger: create wraps the
 * provider, and injectMembers takes one value from it on each call and passes it to the static
 * injectFileCacheUtil.
 */
package com.lanbedex.dm.discussions.ui.postinfo;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DiscussionPostInfoFragment_MembersInjector implements MembersInjector<DiscussionPostInfoFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private DiscussionPostInfoFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<DiscussionPostInfoFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new DiscussionPostInfoFragment_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DiscussionPostInfoFragment instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * This writes the field directly, so fileCacheUtil must not be private in
   * DiscussionPostInfoFragment.
   */
  public static void injectFileCacheUtil(DiscussionPostInfoFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
