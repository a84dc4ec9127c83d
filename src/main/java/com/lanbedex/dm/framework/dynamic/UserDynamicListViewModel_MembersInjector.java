/*
 * Dagger members injector that sets the shared preferences and server request utility fields on a
 * UserDynamicListViewModel. create stores both providers, and injectMembers reads each one and
 * passes the value to the matching public static setter. The setters assign the field with no
 * checks. The view model must already exist, because this class never constructs it.
 */
package com.lanbedex.dm.framework.dynamic;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UserDynamicListViewModel_MembersInjector implements MembersInjector<UserDynamicListViewModel> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private UserDynamicListViewModel_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<UserDynamicListViewModel> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new UserDynamicListViewModel_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(UserDynamicListViewModel instance) {
    // Preferences are assigned before the request utility. If the second get() throws, the view
    // model keeps the new preferences but not the utility.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(
      UserDynamicListViewModel instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(
      UserDynamicListViewModel instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
