/*
 * Fills a ConnectAccountFormViewModel's server request util and shared preferences from two Dagger
 * providers. create captures the providers once. Each injectMembers call asks both providers for a
 * value and assigns the values in turn through the static inject methods. Other generated code can
 * also call those methods to set one field alone.
 */
package com.lanbedex.citizenframeworklib.connectaccount;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ConnectAccountFormViewModel_MembersInjector implements MembersInjector<ConnectAccountFormViewModel> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private ConnectAccountFormViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ConnectAccountFormViewModel> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ConnectAccountFormViewModel_MembersInjector(citizenServerRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConnectAccountFormViewModel instance) {
    // The util is assigned before the preferences. Neither assignment depends on the other, and
    // nothing here checks for a null value from a provider.
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCitizenServerRequestUtil(ConnectAccountFormViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    // Plain field assignment, so citizenServerRequestUtil must not be private in the view model.
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }

  public static void injectSharedPreferences(ConnectAccountFormViewModel instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
