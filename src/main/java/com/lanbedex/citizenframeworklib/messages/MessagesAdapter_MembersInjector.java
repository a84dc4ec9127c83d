/*
 * Assigns MessagesAdapter's two injected fields from providers. create wraps the providers, and
 * injectMembers fetches one instance from each and writes it through the static setters. The
 * setters assign the adapter's package-private fields directly, so this class must stay in the
 * adapter's package.
 */
package com.lanbedex.citizenframeworklib.messages;

import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.ui.ScreenNavigator;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagesAdapter_MembersInjector implements MembersInjector<MessagesAdapter> {
  private final Provider<ScreenNavigator> screenNavigatorProvider;

  private final Provider<ActionValidator> cardActionValidatorProvider;

  private MessagesAdapter_MembersInjector(Provider<ScreenNavigator> screenNavigatorProvider,
      Provider<ActionValidator> cardActionValidatorProvider) {
    this.screenNavigatorProvider = screenNavigatorProvider;
    this.cardActionValidatorProvider = cardActionValidatorProvider;
  }

  public static MembersInjector<MessagesAdapter> create(
      Provider<ScreenNavigator> screenNavigatorProvider,
      Provider<ActionValidator> cardActionValidatorProvider) {
    return new MessagesAdapter_MembersInjector(screenNavigatorProvider, cardActionValidatorProvider);
  }

  @Override
  public void injectMembers(MessagesAdapter instance) {
    // get() runs on every injectMembers call, so whether adapters share one navigator or validator
    // depends on how the provider is scoped.
    injectScreenNavigator(instance, screenNavigatorProvider.get());
    injectCardActionValidator(instance, cardActionValidatorProvider.get());
  }

  public static void injectScreenNavigator(MessagesAdapter instance,
      ScreenNavigator screenNavigator) {
    instance.screenNavigator = screenNavigator;
  }

  public static void injectCardActionValidator(MessagesAdapter instance,
      ActionValidator cardActionValidator) {
    instance.cardActionValidator = cardActionValidator;
  }
}
