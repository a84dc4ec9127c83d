/*
 * Assigns a ChangePasswordViewModel's citizen server request util from a single Dagger provider.
 * create stores the provider, and each injectMembers call reads it and hands the value to the
 * static setter.
 */
package com.lanbedex.citizenframeworklib.password;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChangePasswordViewModel_MembersInjector implements 
    MembersInjector<ChangePasswordViewModel> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private ChangePasswordViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<ChangePasswordViewModel> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new ChangePasswordViewModel_MembersInjector(citizenServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(ChangePasswordViewModel instance) {
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  public static void injectCitizenServerRequestUtil(ChangePasswordViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    // This is a direct field write, so whatever the provider returned, including null, is stored
    // unchanged.
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
