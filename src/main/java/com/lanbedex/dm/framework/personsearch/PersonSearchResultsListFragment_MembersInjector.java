/*
 * Sets the three @Inject fields of PersonSearchResultsListFragment from the providers passed to
 * create. injectMembers calls get once on each provider, in field order, and writes the results
 * straight to the fragment's package-private fields. The static per-field methods let a single
 * field be set without the other two.
 */
package com.lanbedex.dm.framework.personsearch;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds one provider per injected field and keeps no other state, so one instance can inject any
 * number of fragments.
 */
public final class PersonSearchResultsListFragment_MembersInjector implements MembersInjector<PersonSearchResultsListFragment> {
  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private PersonSearchResultsListFragment_MembersInjector(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<PersonSearchResultsListFragment> create(
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new PersonSearchResultsListFragment_MembersInjector(uploadHandlerGroupProvider, serverRequestUtilProvider, fileCacheUtilProvider);
  }

  /**
   * Providers are asked again on every call, so whether fragments share objects depends on how
   * each provider supplies them.
   */
  @Override
  public void injectMembers(PersonSearchResultsListFragment instance) {
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * Plain field assignment with no null check; whatever the provider returned is stored as is.
   */
  public static void injectUploadHandlerGroup(PersonSearchResultsListFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectServerRequestUtil(PersonSearchResultsListFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectFileCacheUtil(PersonSearchResultsListFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
