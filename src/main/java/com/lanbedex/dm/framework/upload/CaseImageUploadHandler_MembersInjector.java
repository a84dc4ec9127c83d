/*
 * Fills in the file cache helper and the server request helper of a CaseImageUploadHandler from
 * two providers. injectMembers asks each provider once per call, the file cache first, and passes
 * each value to its own static setter; a caller can also use either setter alone.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseImageUploadHandler_MembersInjector implements MembersInjector<CaseImageUploadHandler> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private CaseImageUploadHandler_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<CaseImageUploadHandler> create(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    // create takes the providers in the same order in which injectMembers uses them.
    return new CaseImageUploadHandler_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(CaseImageUploadHandler instance) {
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectFileCacheUtil(CaseImageUploadHandler instance, BaseFileCacheUtil fileCacheUtil) {
    // Each setter writes only its own field, so injecting the file cache alone leaves
    // serverRequestUtil as it was.
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(CaseImageUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
