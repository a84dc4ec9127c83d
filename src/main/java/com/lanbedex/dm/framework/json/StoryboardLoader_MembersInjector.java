/*
 * Fills StoryboardLoader's two injected fields from providers. injectMembers reads each provider
 * once per call, so a provider that hands out new objects gives every loader its own instances.
 * The static inject methods assign a value directly, and they can reach the fields because those
 * fields are package-private in the same package.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class StoryboardLoader_MembersInjector implements MembersInjector<StoryboardLoader> {
  private final Provider<BaseServerRequestUtil> baseServerRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Private: instances come only from create().
   */
  private StoryboardLoader_MembersInjector(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.baseServerRequestUtilProvider = baseServerRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<StoryboardLoader> create(
      Provider<BaseServerRequestUtil> baseServerRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new StoryboardLoader_MembersInjector(
        baseServerRequestUtilProvider, fileCacheUtilProvider);
  }

  /**
   * Each field is set independently, and neither depends on the other.
   */
  @Override
  public void injectMembers(StoryboardLoader instance) {
    injectBaseServerRequestUtil(instance, baseServerRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectBaseServerRequestUtil(
      StoryboardLoader instance, BaseServerRequestUtil baseServerRequestUtil) {
    instance.baseServerRequestUtil = baseServerRequestUtil;
  }

  public static void injectFileCacheUtil(
      StoryboardLoader instance, BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
