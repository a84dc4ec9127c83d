/*
 * Sets MessagesFragment's notificationService field for Dagger. create wraps a provider, and
 * injectMembers takes one instance from it on each call and assigns it through the static
 * injectNotificationService. The static method can also be called directly with an instance the
 * caller already has. The field cannot be private, because this class assigns it directly.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<BaseMessagingNotificationService> notificationServiceProvider;

  private MessagesFragment_MembersInjector(
      Provider<BaseMessagingNotificationService> notificationServiceProvider) {
    this.notificationServiceProvider = notificationServiceProvider;
  }

  public static MembersInjector<MessagesFragment> create(
      Provider<BaseMessagingNotificationService> notificationServiceProvider) {
    return new MessagesFragment_MembersInjector(notificationServiceProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    // Each injectMembers call asks the provider again, so whether instances are shared depends on
    // the provider's scope.
    injectNotificationService(instance, notificationServiceProvider.get());
  }

  public static void injectNotificationService(MessagesFragment instance,
      BaseMessagingNotificationService notificationService) {
    instance.notificationService = notificationService;
  }
}
