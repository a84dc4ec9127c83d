/*
 * Sets the three injected fields of the details view model from Dagger providers. injectMembers
 * pulls one instance from each provider and hands it to a static setter that writes the field
 * directly. The static setters can also be called on their own with ready-made values.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds one provider per injected field. Each is read again on every injectMembers call.
 */
public final class CitizenDynamicScreenDetailsViewModel_MembersInjector implements MembersInjector<CitizenDynamicScreenDetailsViewModel> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private CitizenDynamicScreenDetailsViewModel_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  /**
   * Factory method that wraps the three providers. The argument order must match the constructor's
   * order.
   */
  public static MembersInjector<CitizenDynamicScreenDetailsViewModel> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new CitizenDynamicScreenDetailsViewModel_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(CitizenDynamicScreenDetailsViewModel instance) {
    // Fetches the request helper, preferences and data access in that order. Each fetch happens at
    // injection time, not when the fields are later read.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Assigns the field directly, so serverRequestUtil must stay non-private and in the same
   * package.
   */
  public static void injectServerRequestUtil(CitizenDynamicScreenDetailsViewModel instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(CitizenDynamicScreenDetailsViewModel instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Same direct assignment; renaming or making sharedPreferences private would break this line.
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCitizenDataAccess(CitizenDynamicScreenDetailsViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    // Same direct assignment for the data access field read by the view model's response
    // callbacks.
    instance.citizenDataAccess = citizenDataAccess;
  }
}
