/*
 * Sets the filter preferences field on a FormOverviewFilterFragment for Dagger. The provider is
 * called once per injectMembers call, never at creation.
 */
package com.lanbedex.dm.framework.forms.overview;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormOverviewFilterFragment_MembersInjector implements MembersInjector<FormOverviewFilterFragment> {
  private final Provider<FormFilterPreferences> formFilterPreferencesProvider;

  private FormOverviewFilterFragment_MembersInjector(
      Provider<FormFilterPreferences> formFilterPreferencesProvider) {
    this.formFilterPreferencesProvider = formFilterPreferencesProvider;
  }

  public static MembersInjector<FormOverviewFilterFragment> create(
      Provider<FormFilterPreferences> formFilterPreferencesProvider) {
    return new FormOverviewFilterFragment_MembersInjector(formFilterPreferencesProvider);
  }

  @Override
  public void injectMembers(FormOverviewFilterFragment instance) {
    injectFormFilterPreferences(instance, formFilterPreferencesProvider.get());
  }

  /**
   * Public and static so the field can be set without an injector. The value is assigned as given,
   * including null.
   */
  public static void injectFormFilterPreferences(FormOverviewFilterFragment instance,
      FormFilterPreferences formFilterPreferences) {
    instance.formFilterPreferences = formFilterPreferences;
  }
}
