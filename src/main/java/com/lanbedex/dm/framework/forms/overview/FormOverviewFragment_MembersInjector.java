/*
 * Sets four fields on a FormOverviewFragment for Dagger: the file cache utility, the filter
 * preferences, the help preference and the overview session. The four providers are stored when
 * create runs and are each called once per injectMembers call. Whether the fragment shares, for
 * example, the same session object as FormQuestionsActivity depends on how those providers are
 * scoped, not on this code.
 */
package com.lanbedex.dm.framework.forms.overview;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

import org.odk.collect.android.logic.FormHelpPreference;

public final class FormOverviewFragment_MembersInjector implements MembersInjector<FormOverviewFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<FormFilterPreferences> formFilterPreferencesProvider;

  private final Provider<FormHelpPreference> formHelpPreferenceProvider;

  private final Provider<FormOverviewSession> formOverviewSessionProvider;

  private FormOverviewFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FormFilterPreferences> formFilterPreferencesProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.formFilterPreferencesProvider = formFilterPreferencesProvider;
    this.formHelpPreferenceProvider = formHelpPreferenceProvider;
    this.formOverviewSessionProvider = formOverviewSessionProvider;
  }

  public static MembersInjector<FormOverviewFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<FormFilterPreferences> formFilterPreferencesProvider,
      Provider<FormHelpPreference> formHelpPreferenceProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider) {
    // The constructor is private, so create is the only way to build the injector. The argument
    // order must match the constructor's parameter order.
    return new FormOverviewFragment_MembersInjector(fileCacheUtilProvider, formFilterPreferencesProvider, formHelpPreferenceProvider, formOverviewSessionProvider);
  }

  @Override
  public void injectMembers(FormOverviewFragment instance) {
    // Fields are assigned in declaration order, and each provider is resolved just before its own
    // assignment. If a provider throws, the fields after it stay unset.
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectFormFilterPreferences(instance, formFilterPreferencesProvider.get());
    injectFormHelpPreference(instance, formHelpPreferenceProvider.get());
    injectFormOverviewSession(instance, formOverviewSessionProvider.get());
  }

  /**
   * Public and static so a single field can be set without an injector. Each helper assigns its
   * value unchanged, null included.
   */
  public static void injectFileCacheUtil(FormOverviewFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }

  public static void injectFormFilterPreferences(FormOverviewFragment instance,
      FormFilterPreferences formFilterPreferences) {
    instance.formFilterPreferences = formFilterPreferences;
  }

  public static void injectFormHelpPreference(FormOverviewFragment instance,
      FormHelpPreference formHelpPreference) {
    instance.formHelpPreference = formHelpPreference;
  }

  public static void injectFormOverviewSession(FormOverviewFragment instance,
      FormOverviewSession formOverviewSession) {
    instance.formOverviewSession = formOverviewSession;
  }
}
