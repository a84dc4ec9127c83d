/*
 * Fills the injectable fields of a FormQuestionsActivity from eight providers. The create factory
 * builds the injector, and injectMembers takes one value from each provider in a fixed order:
 * first the three fields set through BaseActivity_MembersInjector's static helpers, then the five
 * fields the activity declares itself. Each static inject method assigns exactly one field, so it
 * can also be called on its own. Two providers supply a BaseFileCacheUtil: fileCacheUtilProvider
 * goes to the base-class field, and secondFileCacheUtilProvider goes to the activity's own
 * fileCacheUtil field.
 */
package com.lanbedex.dm.framework.forms.overview;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.odk.collect.android.logic.FormHelpPreference;

public final class FormQuestionsActivity_MembersInjector implements MembersInjector<FormQuestionsActivity> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  /**
   * Feeds the activity's own fileCacheUtil field, while fileCacheUtilProvider feeds the one set
   * through BaseActivity_MembersInjector; each provider is read separately, so whether both fields
   * end up with the same instance depends on how these providers are bound.
   */
  private final Provider<BaseFileCacheUtil> secondFileCacheUtilProvider;

  private final Provider<FormFilterPreferences> formFilterPreferencesProvider;

  private final Provider<FormHelpPreference> formHelpPreferenceProvider;

  private final Provider<FormOverviewSession> formOverviewSessionProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Private so that instances are only made through create; the constructor just stores the
   * providers and does not call any of them.
   */
  private FormQuestionsActivity_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> secondFileCacheUtilProvider,
      Provider<FormFilterPreferences> formFilterPreferencesProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.secondFileCacheUtilProvider = secondFileCacheUtilProvider;
    this.formFilterPreferencesProvider = formFilterPreferencesProvider;
    this.formHelpPreferenceProvider = formHelpPreferenceProvider;
    this.formOverviewSessionProvider = formOverviewSessionProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  /**
   * Builds the injector without resolving anything; nothing is obtained from the providers until
   * injectMembers runs.
   */
  public static MembersInjector<FormQuestionsActivity> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<BaseFileCacheUtil> secondFileCacheUtilProvider,
      Provider<FormFilterPreferences> formFilterPreferencesProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider) {
    return new FormQuestionsActivity_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider, fileCacheUtilProvider, secondFileCacheUtilProvider, formFilterPreferencesProvider, formHelpPreferenceProvider, formOverviewSessionProvider, analyticsTrackerProvider);
  }

  /**
   * Calls get() once per provider on every call, so injecting the same activity twice may assign
   * fresh objects unless a provider returns a shared instance.
   */
  @Override
  public void injectMembers(FormQuestionsActivity instance) {
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    BaseActivity_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    // Runs after the base-class helpers, so the subclass fields are set only once the inherited
    // ones are in place.
    injectFileCacheUtil(instance, secondFileCacheUtilProvider.get());
    injectFormFilterPreferences(instance, formFilterPreferencesProvider.get());
    injectFormHelpPreference(instance, formHelpPreferenceProvider.get());
    injectFormOverviewSession(instance, formOverviewSessionProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  /**
   * Writes straight to the field, so the field must be visible to this package; the helper does no
   * null check and stores whatever it is given.
   */
  public static void injectFileCacheUtil(FormQuestionsActivity instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFormFilterPreferences(FormQuestionsActivity instance,
      FormFilterPreferences formFilterPreferences) {
    instance.formFilterPreferences = formFilterPreferences;
  }

  public static void injectFormHelpPreference(FormQuestionsActivity instance,
      FormHelpPreference formHelpPreference) {
    instance.formHelpPreference = formHelpPreference;
  }

  public static void injectFormOverviewSession(FormQuestionsActivity instance,
      FormOverviewSession formOverviewSession) {
    instance.formOverviewSession = formOverviewSession;
  }

  public static void injectAnalyticsTracker(FormQuestionsActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
