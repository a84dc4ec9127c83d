package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.cases.CaseMenuResolver;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Holds a CaseMenuResolver provider and hands its value to a BalanceDashboardData's
 * caseMenuResolver field.
 */
public final class BalanceDashboardData_MembersInjector implements MembersInjector<BalanceDashboardData> {
  private final Provider<CaseMenuResolver> caseMenuResolverProvider;

  private BalanceDashboardData_MembersInjector(
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    this.caseMenuResolverProvider = caseMenuResolverProvider;
  }

  @Override
  public void injectMembers(BalanceDashboardData instance) {
    // The provider is asked once per injection.
    injectCaseMenuResolver(instance, caseMenuResolverProvider.get());
  }

  public static MembersInjector<BalanceDashboardData> create(
      Provider<CaseMenuResolver> caseMenuResolverProvider) {
    return new BalanceDashboardData_MembersInjector(caseMenuResolverProvider);
  }

  public static void injectCaseMenuResolver(BalanceDashboardData instance,
      CaseMenuResolver caseMenuResolver) {
    // Direct field write, so caseMenuResolver must stay visible in this package. The
    // BalanceDashboardData constructor reads it as soon as injection returns.
    instance.caseMenuResolver = caseMenuResolver;
  }
}
