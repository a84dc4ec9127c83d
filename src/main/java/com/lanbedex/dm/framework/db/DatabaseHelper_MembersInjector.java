/*
 * Implements Dagger's MembersInjector for DatabaseHelper by filling its three package-visible
 * @Inject fields. The fields are the shared preferences, the optional database additions and the
 * upload handler group. create stores one provider for each field. injectMembers then calls each
 * provider's get once per call and assigns the results in that order. The static inject methods
 * set one field each and can be called alone.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;

public final class DatabaseHelper_MembersInjector implements MembersInjector<DatabaseHelper> {
  private final dagger.internal.Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final dagger.internal.Provider<DatabaseAdditions> databaseAdditionsProvider;

  private final dagger.internal.Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  /**
   * Private, so instances are built only through create.
   */
  private DatabaseHelper_MembersInjector(
      dagger.internal.Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      dagger.internal.Provider<DatabaseAdditions> databaseAdditionsProvider,
      dagger.internal.Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.databaseAdditionsProvider = databaseAdditionsProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  public static MembersInjector<DatabaseHelper> create(
      dagger.internal.Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      dagger.internal.Provider<DatabaseAdditions> databaseAdditionsProvider,
      dagger.internal.Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new DatabaseHelper_MembersInjector(lanbedexSharedPreferencesProvider, databaseAdditionsProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(DatabaseHelper instance) {
    injectLanbedexSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    injectDatabaseAdditions(instance, databaseAdditionsProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  public static void injectLanbedexSharedPreferences(DatabaseHelper instance,
      LanbedexSharedPreferences lanbedexSharedPreferences) {
    instance.lanbedexSharedPreferences = lanbedexSharedPreferences;
  }

  public static void injectDatabaseAdditions(DatabaseHelper instance,
      DatabaseAdditions databaseAdditions) {
    instance.databaseAdditions = databaseAdditions;
  }

  public static void injectUploadHandlerGroup(DatabaseHelper instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
