/*
 * Dagger MembersInjector that fills VisitsLoader's five @Inject fields. create stores one Provider
 * per field. injectMembers asks each provider for a value and assigns it through the matching
 * static inject method, in field declaration order. The static methods write the package-private
 * fields directly, which is why this class sits in the same package as VisitsLoader.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.VisitRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VisitsLoader_MembersInjector implements MembersInjector<VisitsLoader> {
  /**
   * One provider per injected field; get() is called at each injection, so whether instances are
   * shared depends on each binding's scope.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<VisitRelatable.RELATABLE_TYPE> parentTypeProvider;

  private final Provider<FragmentUtil> fragmentUtilProvider;

  /**
   * Private, so instances come only from create.
   */
  private VisitsLoader_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<VisitRelatable.RELATABLE_TYPE> parentTypeProvider,
      Provider<FragmentUtil> fragmentUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.parentTypeProvider = parentTypeProvider;
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<VisitsLoader> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<VisitRelatable.RELATABLE_TYPE> parentTypeProvider,
      Provider<FragmentUtil> fragmentUtilProvider) {
    return new VisitsLoader_MembersInjector(sharedPreferencesProvider, fileCacheUtilProvider, serverRequestUtilProvider, parentTypeProvider, fragmentUtilProvider);
  }

  /**
   * Reached from VisitsLoader's constructor through the component's inject, so every field is set
   * before that constructor returns and before parseServerResponse reads parentType.
   */
  @Override
  public void injectMembers(VisitsLoader instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectParentType(instance, parentTypeProvider.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  /**
   * These static setters inject a single field without an injector instance; each one overwrites
   * whatever the field held.
   */
  public static void injectSharedPreferences(VisitsLoader instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFileCacheUtil(VisitsLoader instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectServerRequestUtil(VisitsLoader instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectParentType(VisitsLoader instance,
      VisitRelatable.RELATABLE_TYPE parentType) {
    instance.parentType = parentType;
  }

  public static void injectFragmentUtil(VisitsLoader instance,
      FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
