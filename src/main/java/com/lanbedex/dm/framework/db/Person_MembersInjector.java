/*
 * Dagger members injector that fills a Person's sharedPreferences. create builds it around a
 * provider, and injectMembers asks that provider for a value on each call and hands it to the
 * static setter.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Dagger members injector that assigns sharedPreferences on a Person. The field must stay
 * non-private, because it is set directly.
 */
public final class Person_MembersInjector implements MembersInjector<Person> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private Person_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(Person instance) {
    // Calls get once per injection, so the provider's scoping decides whether persons share one
    // preferences object.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static MembersInjector<Person> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new Person_MembersInjector(sharedPreferencesProvider);
  }

  /**
   * Static, so callers can set the field on a given person without holding an injector instance.
   */
  public static void injectSharedPreferences(Person instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
