/*
 * Sets the injected fields of ViewCaseSummaryFragment through Dagger's MembersInjector interface.
 * The instance holds one provider per field, and injectMembers takes a value from each and writes
 * it through the matching static setter. Each static setter can also be called on its own to fill
 * a single field.
 */
package com.lanbedex.dm.framework.casesummaries;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseMenuUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

import javax.inject.Named;

public final class ViewCaseSummaryFragment_MembersInjector implements MembersInjector<ViewCaseSummaryFragment> {
  /**
   * Each provider is asked for a new value on every injectMembers call, not once when the injector
   * is created.
   */
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseMenuUtil> menuUtilProvider;

  private final Provider<String> mainScreenClassProvider;

  private final Provider<FragmentUtil> fragmentUtilProvider;

  /**
   * Private, so instances come only from create.
   */
  private ViewCaseSummaryFragment_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider, Provider<String> mainScreenClassProvider,
      Provider<FragmentUtil> fragmentUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.menuUtilProvider = menuUtilProvider;
    this.mainScreenClassProvider = mainScreenClassProvider;
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<ViewCaseSummaryFragment> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseMenuUtil> menuUtilProvider, Provider<String> mainScreenClassProvider,
      Provider<FragmentUtil> fragmentUtilProvider) {
    return new ViewCaseSummaryFragment_MembersInjector(sharedPreferencesProvider, serverRequestUtilProvider, menuUtilProvider, mainScreenClassProvider, fragmentUtilProvider);
  }

  @Override
  public void injectMembers(ViewCaseSummaryFragment instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectMenuUtil(instance, menuUtilProvider.get());
    injectMainScreenClass(instance, mainScreenClassProvider.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  public static void injectSharedPreferences(ViewCaseSummaryFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectServerRequestUtil(ViewCaseSummaryFragment instance,
      BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectMenuUtil(ViewCaseSummaryFragment instance, BaseMenuUtil menuUtil) {
    instance.menuUtil = menuUtil;
  }

  public static void injectMainScreenClass(ViewCaseSummaryFragment instance,
      @Named("mainScreenClassName") String mainScreenClass) {
    instance.mainScreenClass = mainScreenClass;
  }

  public static void injectFragmentUtil(ViewCaseSummaryFragment instance,
      FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
