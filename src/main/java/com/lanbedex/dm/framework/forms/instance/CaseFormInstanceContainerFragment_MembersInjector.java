/*
 * Fills the injectable fields of a CaseFormInstanceContainerFragment for Dagger. The analytics
 * tracker and shared preferences fields sit on the base container fragment, and the upload handler
 * group sits on this fragment. No provider is called until injectMembers runs, and each call asks
 * all three providers again.
 */
package com.lanbedex.dm.framework.forms.instance;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseFormInstanceContainerFragment_MembersInjector implements MembersInjector<CaseFormInstanceContainerFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private CaseFormInstanceContainerFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  /**
   * The constructor is private, so instances come only from here. The providers are kept
   * unresolved until injection.
   */
  public static MembersInjector<CaseFormInstanceContainerFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new CaseFormInstanceContainerFragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(CaseFormInstanceContainerFragment instance) {
    // The two base-class fields are set through the base injector's static helpers, in the same
    // order as the base injector uses. The subclass's own field is set last.
    BaseFormInstanceContainerFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseFormInstanceContainerFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * Public and static so one field can be set without an injector. The value is assigned as given,
   * null included.
   */
  public static void injectUploadHandlerGroup(CaseFormInstanceContainerFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
