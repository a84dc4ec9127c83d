/*
 * Fills three fields of a CitizenDynamicTableViewModel, each from its own provider: the server
 * request helper, the shared preferences and the data access. injectMembers reads every provider
 * once and hands the value to the matching static setter, which assigns the field directly. The
 * setters are public, so a caller holding a value can set one field without going through the
 * providers.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenDynamicTableViewModel_MembersInjector implements MembersInjector<CitizenDynamicTableViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  /**
   * This provider is typed as LanbedexSharedPreferences, unlike the CitizenSharedPreferences
   * injected into the table fragment, so the view model's field must accept that type.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> dataAccessUtilProvider;

  private CitizenDynamicTableViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dataAccessUtilProvider = dataAccessUtilProvider;
  }

  public static MembersInjector<CitizenDynamicTableViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> dataAccessUtilProvider) {
    return new CitizenDynamicTableViewModel_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider, dataAccessUtilProvider);
  }

  /**
   * This runs on an instance that already exists, so the fields stay unset until it is called, and
   * code in the view model's constructor cannot rely on them.
   */
  @Override
  public void injectMembers(CitizenDynamicTableViewModel instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectDataAccessUtil(instance, dataAccessUtilProvider.get());
  }

  public static void injectServerRequestUtil(CitizenDynamicTableViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(CitizenDynamicTableViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectDataAccessUtil(CitizenDynamicTableViewModel instance,
      CitizenDataAccess dataAccessUtil) {
    instance.dataAccessUtil = dataAccessUtil;
  }
}
