/*
 * Fills both preference dependencies of a CitizenDetailsTabListFragment. injectMembers first hands
 * the framework preferences to the BaseDetailTabListFragment injector, which sets the inherited
 * part. It then passes the citizen preferences to this class's setter for the field declared in
 * CitizenDetailsTabListFragment. Each value comes from its own provider on every call.
 */
package com.lanbedex.citizenframeworklib.common;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenDetailsTabListFragment_MembersInjector implements MembersInjector<CitizenDetailsTabListFragment> {
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private CitizenDetailsTabListFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<CitizenDetailsTabListFragment> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new CitizenDetailsTabListFragment_MembersInjector(lanbedexSharedPreferencesProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CitizenDetailsTabListFragment instance) {
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    injectSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * The parameter is typed as CitizenDetailsTabListFragment, so this assignment reaches the field
   * declared in that class, the one the fragment reads informational state from.
   */
  public static void injectSharedPreferences(CitizenDetailsTabListFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
