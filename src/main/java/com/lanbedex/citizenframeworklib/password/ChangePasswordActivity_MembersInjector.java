/*
 * Populates a ChangePasswordActivity's logout request util and citizen shared preferences from
 * Dagger providers. injectMembers sets the logout util through
 * BaseSelfServiceActivity_MembersInjector's shared static helper, then the preferences through
 * this class's own helper. Each provider is read once per call.
 */
package com.lanbedex.citizenframeworklib.password;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChangePasswordActivity_MembersInjector implements 
    MembersInjector<ChangePasswordActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private ChangePasswordActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new ChangePasswordActivity_MembersInjector(logoutRequestUtilProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // This is the same delegation as in OfficeDetailsActivity_MembersInjector, so one method sets
    // the logout util for both activities. The preferences field written next is named
    // citizenSharedPreferences here, unlike WelcomeView's sharedPreferences, and the helper name
    // follows the field name.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  public static void injectCitizenSharedPreferences(ChangePasswordActivity instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
