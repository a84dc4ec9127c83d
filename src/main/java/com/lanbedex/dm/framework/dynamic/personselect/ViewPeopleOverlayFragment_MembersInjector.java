/*
 * Dagger members injector for ViewPeopleOverlayFragment. It holds providers for a file cache
 * utility and a person info loader, and injectMembers copies one value from each into the
 * fragment's fields through two public static setters.
 */
package com.lanbedex.dm.framework.dynamic.personselect;

import com.lanbedex.dm.framework.dynamic.PersonInfoLoader;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ViewPeopleOverlayFragment_MembersInjector implements MembersInjector<ViewPeopleOverlayFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<PersonInfoLoader> personInfoLoaderProvider;

  private ViewPeopleOverlayFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<PersonInfoLoader> personInfoLoaderProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.personInfoLoaderProvider = personInfoLoaderProvider;
  }

  public static MembersInjector<ViewPeopleOverlayFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<PersonInfoLoader> personInfoLoaderProvider) {
    return new ViewPeopleOverlayFragment_MembersInjector(fileCacheUtilProvider, personInfoLoaderProvider);
  }

  @Override
  public void injectMembers(ViewPeopleOverlayFragment instance) {
    // The cache utility is set first and the loader second. Neither setter reads the other field,
    // so the order only matters if a provider throws.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectPersonInfoLoader(instance, personInfoLoaderProvider.get());
  }

  public static void injectFileCacheUtil(ViewPeopleOverlayFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectPersonInfoLoader(ViewPeopleOverlayFragment instance,
      PersonInfoLoader personInfoLoader) {
    instance.personInfoLoader = personInfoLoader;
  }
}
