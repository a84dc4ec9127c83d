/*
 * Sets the analytics tracker and shared preferences fields on a BaseFormInstanceContainerFragment
 * for any form type. The static inject helpers are also called by the assessment and case
 * container injectors. A change to how these two fields are assigned therefore reaches those
 * subclasses as well.
 */
package com.lanbedex.dm.framework.forms.instance;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.ui.viewmodels.XFormInstance;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Generic over the form type so that one injector serves a container fragment for any
 * XFormInstance subtype. The type parameter plays no part in the assignments themselves.
 */
public final class BaseFormInstanceContainerFragment_MembersInjector<FORM_TYPE extends XFormInstance> implements MembersInjector<BaseFormInstanceContainerFragment<FORM_TYPE>> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private BaseFormInstanceContainerFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static <FORM_TYPE extends XFormInstance> MembersInjector<BaseFormInstanceContainerFragment<FORM_TYPE>> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new BaseFormInstanceContainerFragment_MembersInjector<FORM_TYPE>(analyticsTrackerProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(BaseFormInstanceContainerFragment<FORM_TYPE> instance) {
    // The tracker is assigned before the preferences. Each get() call may return a fresh or a
    // shared object, depending on how the provider is bound.
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package. Null is assigned as
   * given.
   */
  public static <FORM_TYPE extends XFormInstance> void injectAnalyticsTracker(
      BaseFormInstanceContainerFragment<FORM_TYPE> instance, AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static <FORM_TYPE extends XFormInstance> void injectSharedPreferences(
      BaseFormInstanceContainerFragment<FORM_TYPE> instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
