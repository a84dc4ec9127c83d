/*
 * Fills SessionTimer's package-visible injected fields from two providers, one per field.
 */
package com.lanbedex.dm.framework;

import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SessionTimer_MembersInjector implements MembersInjector<SessionTimer> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private SessionTimer_MembersInjector(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
  }

  /**
   * The only way to obtain an instance, since the constructor is private.
   */
  public static MembersInjector<SessionTimer> create(
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider) {
    return new SessionTimer_MembersInjector(sharedPreferencesProvider, logoutRequestUtilProvider);
  }

  /**
   * Each call asks both providers for a value and assigns preferences first; SessionTimer's
   * constructor relies on this having run before it reads the timeout values.
   */
  @Override
  public void injectMembers(SessionTimer instance) {
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
  }

  /**
   * These static setters write a single field directly, letting callers inject one dependency
   * without a provider.
   */
  public static void injectSharedPreferences(SessionTimer instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectLogoutRequestUtil(SessionTimer instance,
      BaseLogoutRequestUtil logoutRequestUtil) {
    instance.logoutRequestUtil = logoutRequestUtil;
  }
}
