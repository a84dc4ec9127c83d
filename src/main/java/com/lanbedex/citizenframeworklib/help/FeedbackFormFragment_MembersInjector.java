/*
 * Fills the injectable fields of a FeedbackFormFragment from two providers. The file cache utility
 * is written through DynamicScreenFragment_MembersInjector's static helper, and the
 * shared-preferences field is written directly by this class. create only stores the providers;
 * each injectMembers call then asks every provider for a value.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FeedbackFormFragment_MembersInjector implements MembersInjector<FeedbackFormFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  private FeedbackFormFragment_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<FeedbackFormFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new FeedbackFormFragment_MembersInjector(fileCacheUtilProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FeedbackFormFragment instance) {
    // The inherited field is set before this class's own field, using the parent type's injector
    // so that its assignment logic is not repeated here.
    DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * Static, so a caller can set the field without an injector instance; the value is assigned
   * unchecked, so null is stored as is.
   */
  public static void injectCitizenSharedPreferences(FeedbackFormFragment instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
