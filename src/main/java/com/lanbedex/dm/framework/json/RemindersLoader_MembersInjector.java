/*
 * Dagger member injector for RemindersLoader. It holds one provider per injected field;
 * injectMembers asks each provider once and writes the results into the shared preferences, server
 * request util and parent type fields of the given instance. create builds the injector from the
 * three providers, and the static inject methods let a caller set a single field without going
 * through providers.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.db.relatables.ReminderRelatable;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RemindersLoader_MembersInjector implements MembersInjector<RemindersLoader> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<ReminderRelatable.RELATABLE_TYPE> parentTypeProvider;

  private RemindersLoader_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<ReminderRelatable.RELATABLE_TYPE> parentTypeProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.parentTypeProvider = parentTypeProvider;
  }

  public static MembersInjector<RemindersLoader> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<ReminderRelatable.RELATABLE_TYPE> parentTypeProvider) {
    return new RemindersLoader_MembersInjector(
        lanbedexSharedPreferencesProvider, serverRequestUtilProvider, parentTypeProvider);
  }

  /**
   * Every injectMembers call asks all three providers again, so each instance gets whatever they
   * return at that moment.
   */
  @Override
  public void injectMembers(RemindersLoader instance) {
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    // The three assignments are independent, so their order does not change the result.
    injectParentType(instance, parentTypeProvider.get());
  }

  public static void injectLanbedexSharedPreferences(
      RemindersLoader instance, LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }

  public static void injectServerRequestUtil(
      RemindersLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  /**
   * Writes the package-visible field directly, which is why this class shares RemindersLoader's
   * package.
   */
  public static void injectParentType(
      RemindersLoader instance, ReminderRelatable.RELATABLE_TYPE parentType) {
    instance.parentType = parentType;
  }
}
