/*
 * Sets the two dependency fields of a MessagingRegistration from Dagger providers. The create
 * method wraps them, and injectMembers fetches one value from each provider per call and hands it
 * to a static setter that assigns the field directly.
 */
package com.lanbedex.dm.framework.messaging;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagingRegistration_MembersInjector implements MembersInjector<MessagingRegistration> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private MessagingRegistration_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
  }

  public static MembersInjector<MessagingRegistration> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
    return new MessagingRegistration_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider);
  }

  @Override
  public void injectMembers(MessagingRegistration instance) {
    // sendRegistrationToServer uses both fields. The request util sends the token, and the
    // preferences record that registration is no longer required, so both must be set before that
    // method runs.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
  }

  public static void injectSharedPreferences(MessagingRegistration instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Overwrites any earlier value without a null check.
   */
  public static void injectServerRequestUtil(MessagingRegistration instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }
}
