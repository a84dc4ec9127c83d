/*
 * Fills three fields of a NewDiscussionViewModel: the PersonInfoLoader, the BaseFileCacheUtil and
 * the LanbedexSharedPreferences. injectMembers reads each stored provider once, in that order. It
 * passes each value to a public static setter that assigns the matching field. The view model's
 * fields are unset until injection runs, and any single one can be set through its setter.
 */
package com.lanbedex.dm.discussions.ui.newdiscussion;

import com.lanbedex.dm.framework.dynamic.PersonInfoLoader;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NewDiscussionViewModel_MembersInjector implements MembersInjector<NewDiscussionViewModel> {
  private final Provider<PersonInfoLoader> personInfoLoaderProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private NewDiscussionViewModel_MembersInjector(
      Provider<PersonInfoLoader> personInfoLoaderProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.personInfoLoaderProvider = personInfoLoaderProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<NewDiscussionViewModel> create(
      Provider<PersonInfoLoader> personInfoLoaderProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    // Only keeps the three providers; none is read until injectMembers.
    return new NewDiscussionViewModel_MembersInjector(personInfoLoaderProvider, fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NewDiscussionViewModel instance) {
    // Order is loader, then file cache, then preferences. If a provider throws, the fields after
    // it keep their previous values.
    injectPersonInfoLoader(instance, personInfoLoaderProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectPersonInfoLoader(NewDiscussionViewModel instance,
      PersonInfoLoader personInfoLoader) {
    // Assigns the loader directly, without a null check; a later call replaces it.
    instance.personInfoLoader = personInfoLoader;
  }

  public static void injectFileCacheUtil(NewDiscussionViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectSharedPreferences(NewDiscussionViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
