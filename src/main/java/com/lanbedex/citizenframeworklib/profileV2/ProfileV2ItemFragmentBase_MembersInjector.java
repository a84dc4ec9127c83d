/*
 * Fills the two injected fields of a ProfileV2ItemFragmentBase. create keeps a provider for the
 * file cache utility and one for the shared preferences. injectMembers pulls a value from each on
 * every call, setting the DynamicScreenFragment-level fileCacheUtil through that class's injector
 * and then the sharedPreferences field declared for this type.
 */
package com.lanbedex.citizenframeworklib.profileV2;

import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.dm.framework.ui.fragments.DynamicScreenFragment_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileV2ItemFragmentBase_MembersInjector implements MembersInjector<ProfileV2ItemFragmentBase> {
  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  // Only reachable through create; the constructor just keeps the providers, so no dependency is
  // resolved until an injection happens.
  private ProfileV2ItemFragmentBase_MembersInjector(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ProfileV2ItemFragmentBase> create(
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider) {
    return new ProfileV2ItemFragmentBase_MembersInjector(fileCacheUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ProfileV2ItemFragmentBase instance) {
    // Order matters only in that the inherited field is filled before the subclass field; both
    // values come from fresh get() calls, so reuse of one cache utility across fragments depends
    // on the provider.
    DynamicScreenFragment_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // A direct field write, callable without an injector instance; the sharedPreferences field must
  // be reachable from this package, and passing a null instance throws NullPointerException.
  public static void injectSharedPreferences(ProfileV2ItemFragmentBase instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
