/*
 * Sets the shared preferences field of a BaseMessagingNotificationService from a Dagger provider.
 * The create method wraps the provider, and injectMembers fetches one value per call and passes it
 * to the static setter, which assigns the field directly.
 */
package com.lanbedex.dm.framework.messaging;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseMessagingNotificationService_MembersInjector implements MembersInjector<BaseMessagingNotificationService> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BaseMessagingNotificationService_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<BaseMessagingNotificationService> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseMessagingNotificationService_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseMessagingNotificationService instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(BaseMessagingNotificationService instance,
      LanbedexSharedPreferences sharedPreferences) {
    // The service reads this field in onMessageReceived and sendNotification, so it must be set
    // before a message arrives.
    instance.sharedPreferences = sharedPreferences;
  }
}
