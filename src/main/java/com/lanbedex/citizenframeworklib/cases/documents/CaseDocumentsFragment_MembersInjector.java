/*
 * Sets five fields across the class chain of a CaseDocumentsFragment, each from its own provider.
 * Two providers yield CitizenSharedPreferences. One feeds the field declared by
 * CitizenDetailsTabListFragment, and the other feeds CaseDocumentsFragment's own sharedPreferences
 * field. They are separate fields filled by separate get() calls, even though they share a type.
 * The constructor is private, so create is the only way to build the injector.
 */
package com.lanbedex.citizenframeworklib.cases.documents;

import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseDocumentsFragment_MembersInjector implements MembersInjector<CaseDocumentsFragment> {
  /**
   * Feeds the LanbedexSharedPreferences field on the topmost base class. That is a different type
   * from the two citizen preference providers below.
   */
  private final Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private final Provider<CitizenDataAccess> dataAccessProvider;

  /**
   * The second CitizenSharedPreferences provider. Keeping it apart from
   * citizenSharedPreferencesProvider lets the subclass field and the CitizenDetailsTabListFragment
   * field be wired independently.
   */
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private CaseDocumentsFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider,
      Provider<CitizenDataAccess> dataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.lanbedexSharedPreferencesProvider = lanbedexSharedPreferencesProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
    this.dataAccessProvider = dataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<CaseDocumentsFragment> create(
      Provider<LanbedexSharedPreferences> lanbedexSharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider,
      Provider<CitizenDataAccess> dataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new CaseDocumentsFragment_MembersInjector(lanbedexSharedPreferencesProvider, citizenSharedPreferencesProvider, dataAccessProvider, sharedPreferencesProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(CaseDocumentsFragment instance) {
    // Order runs from the topmost base class down. BaseDetailTabListFragment gets
    // LanbedexSharedPreferences, then CitizenDetailsTabListFragment gets a CitizenSharedPreferences,
    // then this class's own fields are set.
    BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(instance, lanbedexSharedPreferencesProvider.get());
    CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(instance, citizenSharedPreferencesProvider.get());
    // These three writes do not depend on one another; each setter assigns exactly one field.
    injectDataAccess(instance, dataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectDataAccess(CaseDocumentsFragment instance, CitizenDataAccess dataAccess) {
    instance.dataAccess = dataAccess;
  }

  /**
   * Same name as the CitizenDetailsTabListFragment setter called above, but this overload takes a
   * CaseDocumentsFragment and writes the subclass's own field. The unqualified call in
   * injectMembers therefore resolves here.
   */
  public static void injectSharedPreferences(CaseDocumentsFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Here the tracker field is on this class itself. CaseDetailsFragment, by contrast, gets its
   * tracker through a base-class injector.
   */
  public static void injectAnalyticsTracker(CaseDocumentsFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
