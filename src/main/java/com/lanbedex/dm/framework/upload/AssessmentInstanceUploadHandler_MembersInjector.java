/*
 * Fills in the server request helper of an AssessmentInstanceUploadHandler from one provider.
 * injectMembers asks that provider for a value on each call and passes it to
 * injectServerRequestUtil.
 */
package com.lanbedex.dm.framework.upload;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AssessmentInstanceUploadHandler_MembersInjector implements MembersInjector<AssessmentInstanceUploadHandler> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private AssessmentInstanceUploadHandler_MembersInjector(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<AssessmentInstanceUploadHandler> create(Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new AssessmentInstanceUploadHandler_MembersInjector(serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(AssessmentInstanceUploadHandler instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectServerRequestUtil(AssessmentInstanceUploadHandler instance, BaseServerRequestUtil serverRequestUtil) {
    // Stores the value as given, with no null check, so a null value from the provider leaves the
    // handler without a server request helper.
    instance.serverRequestUtil = serverRequestUtil;
  }
}
