/*
 * Implements Dagger's MembersInjector for CaseSearchResultsFragment. It holds seven providers, and
 * injectMembers takes one value from each and writes it into the fragment. The menu util, shared
 * preferences, logout request util and analytics tracker are written through
 * MasterDetailsFragment_MembersInjector's static setters. The fragment util, upload handler group
 * and file cache util are written by this class's own static setters. Instances come only from
 * create, because the constructor is private.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.masterdetail.MasterDetailsFragment_MembersInjector;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.upload.UploadHandlerGroup;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CaseSearchResultsFragment_MembersInjector implements MembersInjector<CaseSearchResultsFragment> {
  /**
   * There is one provider per injected dependency, and each is queried once per injectMembers
   * call.
   */
  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<FragmentUtil> fragmentUtilProvider;

  private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private CaseSearchResultsFragment_MembersInjector(Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FragmentUtil> fragmentUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.menuUtilProvider = menuUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.fragmentUtilProvider = fragmentUtilProvider;
    this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  /**
   * Takes the seven providers in the same order as the private constructor and passes them through
   * unchanged.
   */
  public static MembersInjector<CaseSearchResultsFragment> create(
      Provider<BaseMenuUtil> menuUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<FragmentUtil> fragmentUtilProvider,
      Provider<UploadHandlerGroup> uploadHandlerGroupProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new CaseSearchResultsFragment_MembersInjector(menuUtilProvider, sharedPreferencesProvider, logoutRequestUtilProvider, analyticsTrackerProvider, fragmentUtilProvider, uploadHandlerGroupProvider, fileCacheUtilProvider);
  }

  /**
   * Sets the shared dependencies first, then those specific to this fragment. If a provider
   * throws, the fields assigned before it stay set and the later ones stay unset.
   */
  @Override
  public void injectMembers(CaseSearchResultsFragment instance) {
    MasterDetailsFragment_MembersInjector.injectMenuUtil(instance, menuUtilProvider.get());
    MasterDetailsFragment_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    MasterDetailsFragment_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    MasterDetailsFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
    injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  /**
   * These static setters assign the fragment's fields directly, so those fields must remain
   * visible to this package. They can also be called without an injector instance.
   */
  public static void injectFragmentUtil(CaseSearchResultsFragment instance,
      FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }

  public static void injectUploadHandlerGroup(CaseSearchResultsFragment instance,
      UploadHandlerGroup uploadHandlerGroup) {
    instance.uploadHandlerGroup = uploadHandlerGroup;
  }

  public static void injectFileCacheUtil(CaseSearchResultsFragment instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
