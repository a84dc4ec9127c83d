/*
 * Populates a CasesListFragment with four dependencies, working down its class hierarchy.
 * BaseDMFragment gets the analytics tracker, and BaseCasesListFragment gets data access and the
 * menu resolver. CasesListFragment itself gets the shared preferences. The injector keeps only
 * providers, so each injectMembers call asks every provider for a value again rather than reusing
 * an earlier one.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CasesListFragment_MembersInjector implements MembersInjector<CasesListFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CaseMenuResolver> caseMenuResolverProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private CasesListFragment_MembersInjector(Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.caseMenuResolverProvider = caseMenuResolverProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<CasesListFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new CasesListFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, caseMenuResolverProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CasesListFragment instance) {
    // The superclass injectors' setters are reused instead of writing the fields directly, because
    // those fields belong to the base classes. This keeps each field's assignment in the injector
    // of the class that declares it.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseCasesListFragment_MembersInjector.injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    BaseCasesListFragment_MembersInjector.injectCaseMenuResolver(instance, caseMenuResolverProvider.get());
    // Only the field declared on CasesListFragment itself is written by this injector's own
    // setter, and it is written last.
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * The field must be visible from this package for this direct assignment to compile. A null
   * argument is stored as is.
   */
  public static void injectCitizenSharedPreferences(CasesListFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
