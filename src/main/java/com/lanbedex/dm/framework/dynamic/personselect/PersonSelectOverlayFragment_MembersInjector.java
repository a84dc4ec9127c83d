/*
 * Dagger members injector that fills four fields of a PersonSelectOverlayFragment: server request
 * utility, shared preferences, person info loader and file cache utility. create captures the four
 * providers in a fixed order. injectMembers walks them in that same order, fetching one value at a
 * time and handing each to a public static setter that only assigns the field. The setters share
 * no state, so any one of them can be called on its own.
 */
package com.lanbedex.dm.framework.dynamic.personselect;

import com.lanbedex.dm.framework.dynamic.PersonInfoLoader;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersonSelectOverlayFragment_MembersInjector implements MembersInjector<PersonSelectOverlayFragment> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<PersonInfoLoader > personInfoLoaderProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Parameter order matches create. The four providers have different type arguments, so mixing up
   * two of them fails to compile.
   */
  private PersonSelectOverlayFragment_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<PersonInfoLoader > personInfoLoaderProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.personInfoLoaderProvider = personInfoLoaderProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<PersonSelectOverlayFragment> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<PersonInfoLoader > personInfoLoaderProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new PersonSelectOverlayFragment_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider, personInfoLoaderProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(PersonSelectOverlayFragment instance) {
    // Each value is fetched and set before the next provider is asked. A failure partway therefore
    // leaves the earlier fields set and the later ones as they were.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectPersonInfoLoader(instance, personInfoLoaderProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectServerRequestUtil(PersonSelectOverlayFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(PersonSelectOverlayFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectPersonInfoLoader(PersonSelectOverlayFragment instance,
      PersonInfoLoader  personInfoLoader) {
    instance.personInfoLoader = personInfoLoader;
  }

  public static void injectFileCacheUtil(PersonSelectOverlayFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
