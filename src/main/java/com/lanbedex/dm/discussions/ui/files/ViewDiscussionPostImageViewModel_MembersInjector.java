/*
 * Fills the DiscussionsServerService and BaseFileCacheUtil fields of a
 * ViewDiscussionPostImageViewModel. injectMembers reads one value from each stored provider,
 * service first and then file cache. Each value goes to a public static setter that assigns the
 * field. The view model's fields stay unset until this runs or until the setters are called
 * directly.
 */
package com.lanbedex.dm.discussions.ui.files;

import com.lanbedex.dm.discussions.networking.DiscussionsServerService;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ViewDiscussionPostImageViewModel_MembersInjector implements MembersInjector<ViewDiscussionPostImageViewModel> {
  private final Provider<DiscussionsServerService> discussionsServerServiceProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private ViewDiscussionPostImageViewModel_MembersInjector(
      Provider<DiscussionsServerService> discussionsServerServiceProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.discussionsServerServiceProvider = discussionsServerServiceProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<ViewDiscussionPostImageViewModel> create(
      Provider<DiscussionsServerService> discussionsServerServiceProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    // Stores the providers only; values are fetched later, inside injectMembers.
    return new ViewDiscussionPostImageViewModel_MembersInjector(discussionsServerServiceProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(ViewDiscussionPostImageViewModel instance) {
    // The service is set before the file cache. If the service provider throws, the file cache
    // field is not touched.
    injectDiscussionsServerService(instance, discussionsServerServiceProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectDiscussionsServerService(ViewDiscussionPostImageViewModel instance,
      DiscussionsServerService discussionsServerService) {
    // Assigns the field directly; a repeated call replaces the previous service.
    instance.discussionsServerService = discussionsServerService;
  }

  public static void injectFileCacheUtil(ViewDiscussionPostImageViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    // Same direct assignment for the file cache, with no null check.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
