/*
 * Dagger members injector for DashboardLoader: it holds one Provider per @Inject field and, on
 * injectMembers, takes a value from each and writes it straight into the loader's fields. create
 * is the only way to build one, since the constructor is private. Each static inject method sets a
 * single field and can be called on its own.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardLoader_MembersInjector implements MembersInjector<DashboardLoader> {
  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CustomDashboardLoader> customDashboardLoaderProvider;

  private DashboardLoader_MembersInjector(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CustomDashboardLoader> customDashboardLoaderProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.customDashboardLoaderProvider = customDashboardLoaderProvider;
  }

  public static MembersInjector<DashboardLoader> create(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CustomDashboardLoader> customDashboardLoaderProvider) {
    return new DashboardLoader_MembersInjector(
        serverRequestUtilProvider, citizenDataAccessProvider, customDashboardLoaderProvider);
  }

  @Override
  public void injectMembers(DashboardLoader instance) {
    // Each provider's get is called on every injection, in this order, so the loader receives
    // whatever instance the provider hands out at that moment.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCustomDashboardLoader(instance, customDashboardLoaderProvider.get());
  }

  public static void injectServerRequestUtil(
      DashboardLoader instance, CitizenServerRequestUtil serverRequestUtil) {
    // The direct field write works because the field has no access modifier and this class shares
    // its package.
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectCitizenDataAccess(
      DashboardLoader instance, CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCustomDashboardLoader(
      DashboardLoader instance, CustomDashboardLoader customDashboardLoader) {
    instance.customDashboardLoader = customDashboardLoader;
  }
}
