/*
 * Fills the BaseFileCacheUtil and PersonInfoLoader fields of a SelectParticipantsFragment.
 * injectMembers reads one value from each stored provider, file cache first and then the loader.
 * Each value goes to a public static setter that assigns the field directly.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion;

import com.lanbedex.dm.framework.dynamic.PersonInfoLoader;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SelectParticipantsFragment_MembersInjector implements MembersInjector<SelectParticipantsFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<PersonInfoLoader> personInfoLoaderProvider;

  private SelectParticipantsFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<PersonInfoLoader> personInfoLoaderProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.personInfoLoaderProvider = personInfoLoaderProvider;
  }

  public static MembersInjector<SelectParticipantsFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<PersonInfoLoader> personInfoLoaderProvider) {
    // Stores the providers only; values are fetched inside injectMembers.
    return new SelectParticipantsFragment_MembersInjector(fileCacheUtilProvider, personInfoLoaderProvider);
  }

  @Override
  public void injectMembers(SelectParticipantsFragment instance) {
    // The file cache is set before the loader, so a throwing loader provider still leaves the
    // cache assigned.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectPersonInfoLoader(instance, personInfoLoaderProvider.get());
  }

  public static void injectFileCacheUtil(SelectParticipantsFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectPersonInfoLoader(SelectParticipantsFragment instance,
      PersonInfoLoader personInfoLoader) {
    // Direct assignment; a repeated call replaces the previous loader.
    instance.personInfoLoader = personInfoLoader;
  }
}
