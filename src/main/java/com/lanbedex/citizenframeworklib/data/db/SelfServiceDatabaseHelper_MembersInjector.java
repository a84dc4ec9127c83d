/*
 * A Dagger members injector that fills SelfServiceDatabaseHelper's lanbedexSharedPreferences
 * field. create wraps a provider. injectMembers asks the provider for a value on each call and
 * assigns it through the static helper. The helper needs the field in place before getDB runs,
 * because getDB writes to it on its recovery path.
 */
package com.lanbedex.citizenframeworklib.data.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * This sets the package-private lanbedexSharedPreferences field, so it must live in the helper's
 * package.
 */
@SuppressWarnings("KotlinInternalInJava")
public final class SelfServiceDatabaseHelper_MembersInjector implements MembersInjector<SelfServiceDatabaseHelper> {
  /**
   * Asked for a value on every injection. Whether that is a new or a shared object depends on how
   * the provider is scoped.
   */
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private SelfServiceDatabaseHelper_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
  }

  /**
   * The only way to get an injector, since the constructor is private.
   */
  public static MembersInjector<SelfServiceDatabaseHelper> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider) {
    return new SelfServiceDatabaseHelper_MembersInjector(lanbedexSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SelfServiceDatabaseHelper instance) {
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
  }

  /**
   * Static so the field can be set without an injector instance.
   */
  public static void injectLanbedexSharedPreferences(SelfServiceDatabaseHelper instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }
}
