/*
 * Dagger members injector that fills four fields of an already constructed DiscussionLoader from
 * providers. create stores the providers. injectMembers pulls one value from each provider and
 * hands it to the matching static inject method, which assigns the field directly. The static
 * methods let other generated code set a single field without building an injector. They require
 * the target fields to be reachable from this package.
 */
package com.lanbedex.dm.discussions.data;

import com.lanbedex.dm.discussions.networking.DiscussionsServerService;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DiscussionLoader_MembersInjector implements MembersInjector<DiscussionLoader> {
  private final Provider<DiscussionsServerService> discussionsServerServiceProvider;

  private final Provider<DiscussionLoadedState> discussionLoadedStateProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private DiscussionLoader_MembersInjector(
      Provider<DiscussionsServerService> discussionsServerServiceProvider,
      Provider<DiscussionLoadedState> discussionLoadedStateProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.discussionsServerServiceProvider = discussionsServerServiceProvider;
    this.discussionLoadedStateProvider = discussionLoadedStateProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<DiscussionLoader> create(
      Provider<DiscussionsServerService> discussionsServerServiceProvider,
      Provider<DiscussionLoadedState> discussionLoadedStateProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new DiscussionLoader_MembersInjector(discussionsServerServiceProvider, discussionLoadedStateProvider, sharedPreferencesProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(DiscussionLoader instance) {
    // Fields are set in a fixed order: server service, loaded state, preferences, file cache. Each
    // provider is queried on every call, so two injected loaders may receive different instances
    // unless the binding is scoped.
    injectDiscussionsServerService(instance, discussionsServerServiceProvider.get());
    injectDiscussionLoadedState(instance, discussionLoadedStateProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectDiscussionsServerService(DiscussionLoader instance,
      DiscussionsServerService discussionsServerService) {
    instance.discussionsServerService = discussionsServerService;
  }

  public static void injectDiscussionLoadedState(DiscussionLoader instance,
      DiscussionLoadedState discussionLoadedState) {
    instance.discussionLoadedState = discussionLoadedState;
  }

  public static void injectSharedPreferences(DiscussionLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    // The field is named sharedPreferences but holds a LanbedexSharedPreferences, not an Android
    // SharedPreferences.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(DiscussionLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
