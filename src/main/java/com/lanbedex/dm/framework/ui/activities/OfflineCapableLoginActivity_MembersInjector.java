/*
 * Fills the injectable fields of OfflineCapableLoginActivity. It keeps one provider for each
 * dependency. injectMembers takes a value from each provider and sets the six fields declared for
 * BaseLoginActivity through BaseLoginActivity_MembersInjector, then sets this class's own
 * loginOperationLogger last. Every call to injectMembers calls get() on each provider again, so
 * whether the instances are shared depends on how each provider is scoped.
 */
package com.lanbedex.dm.framework.ui.activities;

import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.LoginOperationLogger;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class OfflineCapableLoginActivity_MembersInjector implements MembersInjector<OfflineCapableLoginActivity> {
  private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<FormOverviewSession> formOverviewSessionProvider;

  private final Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

  private final Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider;

  private final Provider<LoginOperationLogger> loginOperationLoggerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private OfflineCapableLoginActivity_MembersInjector(
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider,
      Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider,
      Provider<LoginOperationLogger> loginOperationLoggerProvider) {
    this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
    this.trackerProvider = trackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.formOverviewSessionProvider = formOverviewSessionProvider;
    this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
    this.loginAuthenticatorConfigProvider = loginAuthenticatorConfigProvider;
    this.loginOperationLoggerProvider = loginOperationLoggerProvider;
  }

  public static MembersInjector<OfflineCapableLoginActivity> create(
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider,
      Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider,
      Provider<LoginOperationLogger> loginOperationLoggerProvider) {
    // The order of the arguments must match the constructor's parameters, because several of them
    // are just different Provider types passed by position.
    return new OfflineCapableLoginActivity_MembersInjector(redirectAuthConfigurationProvider, trackerProvider, sharedPreferencesProvider, formOverviewSessionProvider, biometricAuthenticatorProvider, loginAuthenticatorConfigProvider, loginOperationLoggerProvider);
  }

  /**
   * The base-class fields are set before the subclass field, following the class hierarchy.
   */
  @Override
  public void injectMembers(OfflineCapableLoginActivity instance) {
    BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    BaseLoginActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, formOverviewSessionProvider.get());
    BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticatorProvider.get());
    BaseLoginActivity_MembersInjector.injectLoginAuthenticatorConfig(instance, loginAuthenticatorConfigProvider.get());
    injectLoginOperationLogger(instance, loginOperationLoggerProvider.get());
  }

  /**
   * This is static so other injectors can reuse it. It writes the package-private field directly,
   * which is why loginOperationLogger is not private.
   */
  public static void injectLoginOperationLogger(OfflineCapableLoginActivity instance,
      LoginOperationLogger loginOperationLogger) {
    instance.loginOperationLogger = loginOperationLogger;
  }
}
