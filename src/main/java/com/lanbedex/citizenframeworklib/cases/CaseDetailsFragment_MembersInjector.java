/*
 * Fills the dependency fields of a CaseDetailsFragment from three providers held by this injector.
 * create builds the injector from those providers. injectMembers then takes one value from each
 * provider and writes it. The analytics tracker goes through the BaseTabbedDetailFragment
 * injector, because that field is declared on a superclass. The data access and menu resolver go
 * through the static setters here.
 */
package com.lanbedex.citizenframeworklib.cases;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseDetailsFragment_MembersInjector implements MembersInjector<CaseDetailsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CaseMenuResolver> caseMenuResolverProvider;

  private CaseDetailsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.caseMenuResolverProvider = caseMenuResolverProvider;
  }

  public static MembersInjector<CaseDetailsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    return new CaseDetailsFragment_MembersInjector(analyticsTrackerProvider, citizenDataAccessProvider, caseMenuResolverProvider);
  }

  @Override
  public void injectMembers(CaseDetailsFragment instance) {
    // The superclass field is set first, so every inherited dependency is already present when
    // this class's own fields are written.
    BaseTabbedDetailFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectCaseMenuResolver(instance, caseMenuResolverProvider.get());
  }

  /**
   * A plain field write with no null check. Being public and static, it can be called without an
   * injector instance. The field must be reachable from this package for the assignment to
   * compile.
   */
  public static void injectCitizenDataAccess(CaseDetailsFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectCaseMenuResolver(CaseDetailsFragment instance,
      CaseMenuResolver caseMenuResolver) {
    instance.caseMenuResolver = caseMenuResolver;
  }
}
