/*
 * Fills the shared-preferences field of an AssessmentTypeCategory from a Dagger provider. create
 * wraps the provider, and each injectMembers call gets a value from it and assigns it to the
 * instance. The static injectSharedPreferences sets the field from a value the caller already
 * holds.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AssessmentTypeCategory_MembersInjector implements MembersInjector<AssessmentTypeCategory> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private AssessmentTypeCategory_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<AssessmentTypeCategory> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new AssessmentTypeCategory_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AssessmentTypeCategory instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(AssessmentTypeCategory instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Direct field assignment works only because sharedPreferences is not private and this class
    // is in the same package.
    instance.sharedPreferences = sharedPreferences;
  }
}
