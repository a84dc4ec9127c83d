/*
 * Dagger members injector for PersonSearchResultsDetailFragment. It holds seven providers, and two
 * of them supply AnalyticsTracker. injectMembers first gives one tracker to the base-class
 * injector's setter. It then fills this class's image util, menu util, preferences, upload handler
 * group, server request util and its own tracker through the static setters below.
 */
package com.lanbedex.dm.framework.personsearch;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.ui.fragments.BaseTabbedDetailFragment_MembersInjector;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersonSearchResultsDetailFragment_MembersInjector implements MembersInjector<PersonSearchResultsDetailFragment> {
  /**
   * Tracker for the base class. injectMembers passes it to
   * BaseTabbedDetailFragment_MembersInjector.
   */
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  /**
   * Second tracker, for the analyticsTracker field declared in PersonSearchResultsDetailFragment
   * itself. It is a separate get() call, so it matches the first tracker only if the provider
   * returns the same instance.
   */
  private final Provider<AnalyticsTracker> analyticsTracker2Provider;

  /**
   * Private, so instances come only from create.
   */
  private PersonSearchResultsDetailFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTracker2Provider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.imageUtilProvider = imageUtilProvider;
    this.menuUtilProvider = menuUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.analyticsTracker2Provider = analyticsTracker2Provider;
  }

  public static MembersInjector<PersonSearchResultsDetailFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<BaseImageUtil> imageUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTracker2Provider) {
    // Argument order must match the constructor. The two AnalyticsTracker providers have the same
    // type, so swapping them compiles but changes which field each one feeds.
    return new PersonSearchResultsDetailFragment_MembersInjector(analyticsTrackerProvider, imageUtilProvider, menuUtilProvider, sharedPreferencesProvider, uploadHandlerGroupProvider, serverRequestUtilProvider, analyticsTracker2Provider);
  }

  @Override
  public void injectMembers(PersonSearchResultsDetailFragment instance) {
    // The base-class member is injected first, then this class's members.
    BaseTabbedDetailFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
    injectMenuUtil(instance, menuUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    // Fills the subclass's own tracker field with the value from the second provider.
    injectAnalyticsTracker(instance, analyticsTracker2Provider.get());
  }

  public static void injectImageUtil(PersonSearchResultsDetailFragment instance,
      BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectMenuUtil(PersonSearchResultsDetailFragment instance,
      BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }

  public static void injectSharedPreferences(PersonSearchResultsDetailFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectUploadHandlerGroup(PersonSearchResultsDetailFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectServerRequestUtil(PersonSearchResultsDetailFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  /**
   * Writes the field declared in PersonSearchResultsDetailFragment. The base-class tracker is
   * filled only through the other injector's setter.
   */
  public static void injectAnalyticsTracker(PersonSearchResultsDetailFragment instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
