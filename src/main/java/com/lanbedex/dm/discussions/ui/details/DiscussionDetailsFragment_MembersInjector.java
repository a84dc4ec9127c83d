/*
 * Fills two fields of a DiscussionDetailsFragment. The file cache util is set through
 * DynamicScreenFragment_MembersInjector's static setter, while the shared preferences are set
 * through this class's own setter. Both values come from providers held by the injector and are
 * read once per injectMembers call.
 */
package com.lanbedex.dm.discussions.ui.details;

import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DiscussionDetailsFragment_MembersInjector implements MembersInjector<DiscussionDetailsFragment> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private DiscussionDetailsFragment_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<DiscussionDetailsFragment> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DiscussionDetailsFragment_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DiscussionDetailsFragment instance) {
    // The file cache is written through the other injector's setter, so that field's assignment
    // lives in that class's code. The preferences are set after it.
    DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(DiscussionDetailsFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    // Assigns the preferences field directly, with no null check.
    instance.sharedPreferences = sharedPreferences;
  }
}
