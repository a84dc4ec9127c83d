/*
 * Fills six fields of a BaseLoginActivity by assigning them directly, one per dependency. create
 * captures one Provider per dependency. injectMembers then asks each provider for an instance at
 * call time and hands it to the matching static setter, in a fixed order. The static setters are
 * public, so a single field can also be set without running the full injection.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseLoginActivity_MembersInjector implements MembersInjector<BaseLoginActivity> {
  /**
   * Each provider is queried once per injectMembers call. Whether the same object is reused across
   * calls depends on how the provider is bound.
   */
  private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<FormOverviewSession> formOverviewSessionProvider;

  private final Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

  private final Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider;

  /**
   * Private, so instances are obtained through create, which passes the providers through
   * unchanged.
   */
  private BaseLoginActivity_MembersInjector(Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider, Provider<AnalyticsTracker> trackerProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<FormOverviewSession> formOverviewSessionProvider, Provider<BiometricAuthenticator> biometricAuthenticatorProvider, Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider) {
    this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
    this.trackerProvider = trackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.formOverviewSessionProvider = formOverviewSessionProvider;
    this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
    this.loginAuthenticatorConfigProvider = loginAuthenticatorConfigProvider;
  }

  public static MembersInjector<BaseLoginActivity> create(
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider, Provider<AnalyticsTracker> trackerProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<FormOverviewSession> formOverviewSessionProvider, Provider<BiometricAuthenticator> biometricAuthenticatorProvider, Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider) {
    return new BaseLoginActivity_MembersInjector(redirectAuthConfigurationProvider, trackerProvider, sharedPreferencesProvider, formOverviewSessionProvider, biometricAuthenticatorProvider, loginAuthenticatorConfigProvider);
  }

  @Override
  public void injectMembers(BaseLoginActivity instance) {
    // The order only matters if a provider's get has side effects. The activity sees all six
    // fields only after every call has returned.
    injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectFormOverviewSession(instance, formOverviewSessionProvider.get());
    injectBiometricAuthenticator(instance, biometricAuthenticatorProvider.get());
    injectLoginAuthenticatorConfig(instance, loginAuthenticatorConfigProvider.get());
  }

  public static void injectRedirectAuthConfiguration(BaseLoginActivity instance,
      RedirectAuthConfiguration redirectAuthConfiguration) {
    // Plain field assignment, so the field must be visible from this package and must not be
    // final.
    instance.redirectAuthConfiguration = redirectAuthConfiguration;
  }

  public static void injectTracker(BaseLoginActivity instance, AnalyticsTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSharedPreferences(BaseLoginActivity instance,
      LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectFormOverviewSession(BaseLoginActivity instance,
      FormOverviewSession formOverviewSession) {
    instance.formOverviewSession = formOverviewSession;
  }

  public static void injectBiometricAuthenticator(BaseLoginActivity instance,
      BiometricAuthenticator biometricAuthenticator) {
    instance.biometricAuthenticator = biometricAuthenticator;
  }

  public static void injectLoginAuthenticatorConfig(BaseLoginActivity instance,
      LoginAuthenticatorConfig loginAuthenticatorConfig) {
    instance.loginAuthenticatorConfig = loginAuthenticatorConfig;
  }
}
