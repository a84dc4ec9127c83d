/*
 * Fills the injectable fields of an AssessmentInstanceContainerFragment for Dagger. The analytics
 * tracker and shared preferences fields belong to the base container fragment, and the upload
 * handler group belongs to this fragment. Each provider is asked for a value on every
 * injectMembers call, so whether instances are shared is up to the providers.
 */
package com.lanbedex.dm.framework.forms.instance;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AssessmentInstanceContainerFragment_MembersInjector implements MembersInjector<AssessmentInstanceContainerFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private AssessmentInstanceContainerFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
  }

  /**
   * The constructor is private, so this is the only way to get an instance. The providers are only
   * stored here, and nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<AssessmentInstanceContainerFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider) {
    return new AssessmentInstanceContainerFragment_MembersInjector(analyticsTrackerProvider, sharedPreferencesProvider, uploadHandlerGroupProvider);
  }

  @Override
  public void injectMembers(AssessmentInstanceContainerFragment instance) {
    // The base-class fields go through the base injector's static helpers rather than direct
    // assignment, so both injectors write those fields the same way. They are set before the
    // subclass field.
    BaseFormInstanceContainerFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    BaseFormInstanceContainerFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
  }

  /**
   * Public and static, so a caller can set this one field without building an injector. Whatever
   * value is passed in is assigned, including null.
   */
  public static void injectUploadHandlerGroup(AssessmentInstanceContainerFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }
}
