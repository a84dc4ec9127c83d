/*
 * Dagger members injector that assigns a BaseFileCacheUtil into a RecordAudioService.
 * injectMembers resolves the provider on each call and hands the value to the static
 * injectFileCacheUtil, which writes the field.
 */
package com.lanbedex.dm.framework.attachments;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecordAudioService_MembersInjector implements MembersInjector<RecordAudioService> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private RecordAudioService_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<RecordAudioService> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new RecordAudioService_MembersInjector(fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(RecordAudioService instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectFileCacheUtil(RecordAudioService instance,
      BaseFileCacheUtil fileCacheUtil) {
    // Direct field assignment, which requires fileCacheUtil on RecordAudioService to be visible
    // from this package.
    instance.fileCacheUtil = fileCacheUtil;
  }
}
