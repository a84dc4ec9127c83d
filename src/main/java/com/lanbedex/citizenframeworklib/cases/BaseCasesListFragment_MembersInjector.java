/*
 * Fills the @Inject fields of BaseCasesListFragment for Dagger. create() keeps one provider per
 * dependency, and injectMembers takes a value from each provider and assigns it. The inherited
 * analytics tracker is set through the base fragment's injector, and the two case fields are set
 * through static setters that can also be called on their own.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.base.BaseDMFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.adapters.BaseDMAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * create() builds the injector with a raw constructor call, which needs these suppressions for its
 * unchecked generic conversion.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseCasesListFragment_MembersInjector<DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> implements MembersInjector<BaseCasesListFragment<DM_ADAPTER, DATA_OBJECT>> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CaseMenuResolver> caseMenuResolverProvider;

  // Private, so instances come only from create().
  private BaseCasesListFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.caseMenuResolverProvider = caseMenuResolverProvider;
  }

  // The caller's type arguments are inferred, and the raw instance is returned under the generic
  // MembersInjector type.
  public static <DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> MembersInjector<BaseCasesListFragment<DM_ADAPTER, DATA_OBJECT>> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    return new BaseCasesListFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, caseMenuResolverProvider);
  }

  @Override
  public void injectMembers(BaseCasesListFragment<DM_ADAPTER, DATA_OBJECT> instance) {
    // The tracker field belongs to BaseDMFragment, so that class's injector sets it; this injector
    // handles only the fields declared in BaseCasesListFragment.
    BaseDMFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    // Each get() asks the provider for a value at injection time, so the binding's scope decides
    // whether fragments share one instance.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCaseMenuResolver(instance, caseMenuResolverProvider.get());
  }

  public static <DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> void injectCitizenDataAccess(
      BaseCasesListFragment<DM_ADAPTER, DATA_OBJECT> instance, CitizenDataAccess citizenDataAccess) {
    // A direct field write, which works because the field is protected and this class is in the
    // same package.
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static <DM_ADAPTER extends BaseDMAdapter<DATA_OBJECT>, DATA_OBJECT> void injectCaseMenuResolver(
      BaseCasesListFragment<DM_ADAPTER, DATA_OBJECT> instance, CaseMenuResolver caseMenuResolver) {
    instance.caseMenuResolver = caseMenuResolver;
  }
}
