/*
 * Sets ActionBarUtil's three injected fields from providers: shared preferences, then the custom
 * action bar strategy, then the image util. injectMembers asks each provider once per call and
 * assigns its value straight to the matching package-private field. The ActionBarUtil constructor
 * reads sharedPreferences right after injecting, so that field must be set here first. Each static
 * inject method can also set one field alone.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ActionBarUtil_MembersInjector implements MembersInjector<ActionBarUtil> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<CustomActionBarUtilStrategy> customActionBarUtilProvider;

  private final Provider<BaseImageUtil> imageUtilProvider;

  private ActionBarUtil_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CustomActionBarUtilStrategy> customActionBarUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.customActionBarUtilProvider = customActionBarUtilProvider;
    this.imageUtilProvider = imageUtilProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to build the injector.
   */
  public static MembersInjector<ActionBarUtil> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<CustomActionBarUtilStrategy> customActionBarUtilProvider,
      Provider<BaseImageUtil> imageUtilProvider) {
    return new ActionBarUtil_MembersInjector(sharedPreferencesProvider, customActionBarUtilProvider, imageUtilProvider);
  }

  @Override
  public void injectMembers(ActionBarUtil instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // ActionBarUtil checks this field for null before use, so a provider that yields null only
    // leaves the custom icons out.
    injectCustomActionBarUtil(instance, customActionBarUtilProvider.get());
    injectImageUtil(instance, imageUtilProvider.get());
  }

  public static void injectSharedPreferences(ActionBarUtil instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCustomActionBarUtil(ActionBarUtil instance,
      CustomActionBarUtilStrategy customActionBarUtil) {
    instance.customActionBarUtil = customActionBarUtil;
  }

  public static void injectImageUtil(ActionBarUtil instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }
}
