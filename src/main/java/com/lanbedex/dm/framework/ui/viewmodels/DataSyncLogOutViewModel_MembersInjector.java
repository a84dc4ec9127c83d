/*
 * Gives a DataSyncLogOutViewModel its logout request util. create wraps the provider, and
 * injectMembers takes one value from it and writes it into the view model's logoutRequestUtil
 * field.
 */
package com.lanbedex.dm.framework.ui.viewmodels;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class DataSyncLogOutViewModel_MembersInjector implements MembersInjector<DataSyncLogOutViewModel> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private DataSyncLogOutViewModel_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<DataSyncLogOutViewModel> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new DataSyncLogOutViewModel_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(DataSyncLogOutViewModel instance) {
    // The provider is asked again on every call, so a repeated injection replaces the field.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  public static void injectLogoutRequestUtil(DataSyncLogOutViewModel instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
