/*
 * Sets the four injected members of a LockableDetailsFragment from providers, implementing
 * Dagger's MembersInjector. create stores the providers, and each injectMembers call asks every
 * provider for a value and assigns it. The analytics tracker is set through the
 * BaseTabbedDetailFragment injector; the other three go through the static methods here, which
 * write the package-private fields directly.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LockableDetailsFragment_MembersInjector implements MembersInjector<LockableDetailsFragment> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  private final Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

  /**
   * Private; instances are obtained only through create.
   */
  private LockableDetailsFragment_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
    this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
  }

  public static MembersInjector<LockableDetailsFragment> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider) {
    return new LockableDetailsFragment_MembersInjector(
        analyticsTrackerProvider, sharedPreferencesProvider, redirectAuthConfigurationProvider, biometricAuthenticatorProvider);
  }

  @Override
  public void injectMembers(LockableDetailsFragment instance) {
    // The base-class member is set first, then this class's fields; each provider's get is called
    // once per injection.
    BaseTabbedDetailFragment_MembersInjector.injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    injectBiometricAuthenticator(instance, biometricAuthenticatorProvider.get());
  }

  /**
   * Static, like the base class's injectAnalyticsTracker used above, so a field can be set without
   * an injector instance.
   */
  public static void injectSharedPreferences(LockableDetailsFragment instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectRedirectAuthConfiguration(LockableDetailsFragment instance,
      RedirectAuthConfiguration redirectAuthConfiguration) {
    instance.redirectAuthConfiguration = redirectAuthConfiguration;
  }

  public static void injectBiometricAuthenticator(LockableDetailsFragment instance,
      BiometricAuthenticator biometricAuthenticator) {
    instance.biometricAuthenticator = biometricAuthenticator;
  }
}
