/*
 * Sets the two @Inject fields of DemoSettingsPreferenceFragment from providers. create wraps one
 * provider for each field. injectMembers takes one value from each provider in turn and assigns it
 * straight to the fragment's package-private field. The static inject methods let a caller set
 * either field by itself.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DemoSettingsPreferenceFragment_MembersInjector implements MembersInjector<DemoSettingsPreferenceFragment> {
  private final Provider<BaseMessagingNotificationService> messagingNotificationServiceProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  /**
   * Private, so instances come only from create.
   */
  private DemoSettingsPreferenceFragment_MembersInjector(
      Provider<BaseMessagingNotificationService> messagingNotificationServiceProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.messagingNotificationServiceProvider = messagingNotificationServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DemoSettingsPreferenceFragment> create(
      Provider<BaseMessagingNotificationService> messagingNotificationServiceProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DemoSettingsPreferenceFragment_MembersInjector(messagingNotificationServiceProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DemoSettingsPreferenceFragment instance) {
    // get is called on every injection, so whether instances are shared is left to each provider.
    injectMessagingNotificationService(instance, messagingNotificationServiceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectMessagingNotificationService(DemoSettingsPreferenceFragment instance,
      BaseMessagingNotificationService messagingNotificationService) {
    // Direct field assignment, which needs the target field to be non-private.
    instance.messagingNotificationService = messagingNotificationService;
  }

  public static void injectSharedPreferences(DemoSettingsPreferenceFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
