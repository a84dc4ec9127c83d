/*
 * Dagger members injector for Action's two injected fields. injectMembers resolves both providers
 * on each call and assigns the ActionHandler first and the ScreenNavigator second. The static
 * inject methods can also set either field alone. Action calls its component's inject from its
 * typed constructors, so this runs before the type switch.
 */
package com.lanbedex.dm.framework.cardactions;

import com.lanbedex.dm.framework.ui.ScreenNavigator;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Action_MembersInjector implements MembersInjector<Action> {
  private final Provider<ActionHandler> actionHandlerProvider;

  private final Provider<ScreenNavigator> screenNavigatorProvider;

  private Action_MembersInjector(Provider<ActionHandler> actionHandlerProvider,
      Provider<ScreenNavigator> screenNavigatorProvider) {
    this.actionHandlerProvider = actionHandlerProvider;
    this.screenNavigatorProvider = screenNavigatorProvider;
  }

  public static MembersInjector<Action> create(Provider<ActionHandler> actionHandlerProvider,
      Provider<ScreenNavigator> screenNavigatorProvider) {
    return new Action_MembersInjector(actionHandlerProvider, screenNavigatorProvider);
  }

  @Override
  public void injectMembers(Action instance) {
    // The order matters little here, but both fields must be set before Action's constructor
    // reaches its switch.
    injectActionHandler(instance, actionHandlerProvider.get());
    injectScreenNavigator(instance, screenNavigatorProvider.get());
  }

  // Writes the package-visible field directly.
  public static void injectActionHandler(Action instance, ActionHandler actionHandler) {
    instance.actionHandler = actionHandler;
  }

  public static void injectScreenNavigator(Action instance, ScreenNavigator screenNavigator) {
    instance.screenNavigator = screenNavigator;
  }
}
