/*
 * Supplies an AccountCreatedActivity with its logout helper through Dagger's MembersInjector
 * contract: create wraps a provider, and injectMembers takes one BaseLogoutRequestUtil from it and
 * writes it into the activity's logoutRequestUtil field.
 */
package com.lanbedex.citizenframeworklib.createaccount;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AccountCreatedActivity_MembersInjector implements MembersInjector<AccountCreatedActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private AccountCreatedActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  public static MembersInjector<AccountCreatedActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new AccountCreatedActivity_MembersInjector(logoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(AccountCreatedActivity instance) {
    // The provider is asked on every call, so each activity gets whatever instance the provider
    // returns at that moment.
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  /**
   * Static, so a caller that already holds a value can set the field without a provider; the value
   * is assigned as given, null included.
   */
  public static void injectLogoutRequestUtil(AccountCreatedActivity instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
