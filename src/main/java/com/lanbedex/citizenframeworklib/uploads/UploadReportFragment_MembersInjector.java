/*
 * Fills the sharedPreferences field of an UploadReportFragment from a provider. create wraps the
 * provider, and injectMembers asks it for a value on each call and passes that to
 * injectSharedPreferences, which assigns the package-visible field directly. The private
 * constructor leaves create as the only way to build an injector.
 */
package com.lanbedex.citizenframeworklib.uploads;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;

public final class UploadReportFragment_MembersInjector implements MembersInjector<UploadReportFragment> {
  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private UploadReportFragment_MembersInjector(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<UploadReportFragment> create(
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new UploadReportFragment_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(UploadReportFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  @InjectedFieldSignature("com.lanbedex.citizenframeworklib.uploads.UploadReportFragment.sharedPreferences")
  public static void injectSharedPreferences(UploadReportFragment instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
