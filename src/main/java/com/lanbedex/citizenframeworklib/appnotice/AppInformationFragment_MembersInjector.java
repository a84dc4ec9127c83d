/*
 * Fills the two injectable fields of an AppInformationFragment with Dagger: create stores one
 * provider per dependency, and injectMembers takes a value from each provider and hands it to a
 * static helper that writes it straight into the matching field.
 */
package com.lanbedex.citizenframeworklib.appnotice;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppInformationFragment_MembersInjector implements MembersInjector<AppInformationFragment> {
  private final Provider<AppInformationPreferences> appInformationPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> baseLogoutRequestUtilProvider;

  private AppInformationFragment_MembersInjector(
      Provider<AppInformationPreferences> appInformationPreferencesProvider,
      Provider<BaseLogoutRequestUtil> baseLogoutRequestUtilProvider) {
    this.appInformationPreferencesProvider = appInformationPreferencesProvider;
    this.baseLogoutRequestUtilProvider = baseLogoutRequestUtilProvider;
  }

  public static MembersInjector<AppInformationFragment> create(
      Provider<AppInformationPreferences> appInformationPreferencesProvider,
      Provider<BaseLogoutRequestUtil> baseLogoutRequestUtilProvider) {
    return new AppInformationFragment_MembersInjector(appInformationPreferencesProvider, baseLogoutRequestUtilProvider);
  }

  @Override
  public void injectMembers(AppInformationFragment instance) {
    // The preferences are assigned before the logout helper. Each get() runs at injection time, so
    // whether the fragment gets a shared or a fresh object depends on how the provider is bound.
    injectAppInformationPreferences(instance, appInformationPreferencesProvider.get());
    injectBaseLogoutRequestUtil(instance, baseLogoutRequestUtilProvider.get());
  }

  /**
   * This is static so that code holding a ready value can set the field without a provider.
   * Because it assigns the field directly, that field cannot be private.
   */
  public static void injectAppInformationPreferences(AppInformationFragment instance,
      AppInformationPreferences appInformationPreferences) {
    instance.appInformationPreferences = appInformationPreferences;
  }

  public static void injectBaseLogoutRequestUtil(AppInformationFragment instance,
      BaseLogoutRequestUtil baseLogoutRequestUtil) {
    instance.baseLogoutRequestUtil = baseLogoutRequestUtil;
  }
}
