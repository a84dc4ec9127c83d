/*
 * Fills the three @Inject fields of MessageAdapter from Dagger providers. The create factory wraps
 * one provider per field, and injectMembers takes a value from each of them in turn (menu util,
 * preferences, action validator) and assigns it. The static inject methods each set one field
 * directly, which is why those fields in MessageAdapter are package-private rather than private.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.cardactions.ActionValidator;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessageAdapter_MembersInjector implements MembersInjector<MessageAdapter> {
  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<ActionValidator> actionValidatorProvider;

  private MessageAdapter_MembersInjector(
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ActionValidator> actionValidatorProvider) {
    this.menuUtilProvider = menuUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.actionValidatorProvider = actionValidatorProvider;
  }

  public static MembersInjector<MessageAdapter> create(
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<ActionValidator> actionValidatorProvider) {
    return new MessageAdapter_MembersInjector(menuUtilProvider, sharedPreferencesProvider, actionValidatorProvider);
  }

  @Override
  public void injectMembers(MessageAdapter instance) {
    // Each injection asks every provider again; whether this gives a shared or a new instance
    // depends on how the provider is bound.
    injectMenuUtil(instance, menuUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectActionValidator(instance, actionValidatorProvider.get());
  }

  public static void injectMenuUtil(MessageAdapter instance,
      BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }

  public static void injectSharedPreferences(MessageAdapter instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectActionValidator(MessageAdapter instance,
      ActionValidator actionValidator) {
    instance.actionValidator = actionValidator;
  }
}
