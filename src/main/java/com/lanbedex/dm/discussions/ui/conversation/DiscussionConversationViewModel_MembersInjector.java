/*
 * Fills three fields of a DiscussionConversationViewModel: the DiscussionsServerService, the
 * LanbedexSharedPreferences and the BaseFileCacheUtil. injectMembers takes one value from each
 * stored provider in that order and passes it to a public static setter that assigns the field on
 * the view model. The view model gets these values through field assignment, not through its
 * constructor. Its fields therefore hold null until injection has run.
 */
package com.lanbedex.dm.discussions.ui.conversation;

import com.lanbedex.dm.discussions.networking.DiscussionsServerService;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DiscussionConversationViewModel_MembersInjector implements MembersInjector<DiscussionConversationViewModel> {
  private final Provider<DiscussionsServerService> discussionsServerServiceProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private DiscussionConversationViewModel_MembersInjector(
      Provider<DiscussionsServerService> discussionsServerServiceProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.discussionsServerServiceProvider = discussionsServerServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<DiscussionConversationViewModel> create(
      Provider<DiscussionsServerService> discussionsServerServiceProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    // Only stores the providers; none is asked for a value here.
    return new DiscussionConversationViewModel_MembersInjector(discussionsServerServiceProvider, sharedPreferencesProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DiscussionConversationViewModel instance) {
    // The server service is fetched and set first, then the preferences, then the file cache. If a
    // provider throws, the fields after it are left as they were.
    injectDiscussionsServerService(instance, discussionsServerServiceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectDiscussionsServerService(DiscussionConversationViewModel instance,
      DiscussionsServerService discussionsServerService) {
    // Direct assignment; a second call replaces the earlier service on the same instance.
    instance.discussionsServerService = discussionsServerService;
  }

  public static void injectSharedPreferences(DiscussionConversationViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(DiscussionConversationViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
