/*
 * Dagger members injector that fills a CitizenLoginActivity's injected fields. It holds seven
 * providers, passed in through create because the constructor is private, and asks each one for a
 * value on every injectMembers call. Six of the values go through the base login activity
 * injector's static setters. The seventh, the local form loader, is written by this class's own
 * setter. Whether two activities share an instance or get fresh ones depends on each provider's
 * binding, not on this class.
 */
package com.lanbedex.citizenframeworklib.login;

import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.forms.overview.FormOverviewSession;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CitizenLoginActivity_MembersInjector implements MembersInjector<CitizenLoginActivity> {
  private final Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private final Provider<FormOverviewSession> formOverviewSessionProvider;

  private final Provider<BiometricAuthenticator> biometricAuthenticatorProvider;

  private final Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider;

  private final Provider<LocalFormLoader> localFormLoaderProvider;

  /**
   * Private, so create is the only way callers obtain an injector; the providers are stored
   * unchanged for later injectMembers calls.
   */
  private CitizenLoginActivity_MembersInjector(
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider,
      Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider,
      Provider<LocalFormLoader> localFormLoaderProvider) {
    this.redirectAuthConfigurationProvider = redirectAuthConfigurationProvider;
    this.trackerProvider = trackerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.formOverviewSessionProvider = formOverviewSessionProvider;
    this.biometricAuthenticatorProvider = biometricAuthenticatorProvider;
    this.loginAuthenticatorConfigProvider = loginAuthenticatorConfigProvider;
    this.localFormLoaderProvider = localFormLoaderProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor and returns the
   * injector typed only as a MembersInjector.
   */
  public static MembersInjector<CitizenLoginActivity> create(
      Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
      Provider<FormOverviewSession> formOverviewSessionProvider,
      Provider<BiometricAuthenticator> biometricAuthenticatorProvider,
      Provider<LoginAuthenticatorConfig> loginAuthenticatorConfigProvider,
      Provider<LocalFormLoader> localFormLoaderProvider) {
    return new CitizenLoginActivity_MembersInjector(redirectAuthConfigurationProvider, trackerProvider, sharedPreferencesProvider, formOverviewSessionProvider, biometricAuthenticatorProvider, loginAuthenticatorConfigProvider, localFormLoaderProvider);
  }

  @Override
  public void injectMembers(CitizenLoginActivity instance) {
    // Fields of the base login activity are set first, through the base injector, so that order of
    // assignment is kept whenever the activity is injected.
    BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(instance, redirectAuthConfigurationProvider.get());
    BaseLoginActivity_MembersInjector.injectTracker(instance, trackerProvider.get());
    BaseLoginActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseLoginActivity_MembersInjector.injectFormOverviewSession(instance, formOverviewSessionProvider.get());
    BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(instance, biometricAuthenticatorProvider.get());
    BaseLoginActivity_MembersInjector.injectLoginAuthenticatorConfig(instance, loginAuthenticatorConfigProvider.get());
    // The subclass-specific loader is assigned last, after all base fields are in place.
    injectLocalFormLoader(instance, localFormLoaderProvider.get());
  }

  /**
   * Static, so component code can inject this one field without building an injector. It assigns
   * without a null check, so a null loader is stored as given; the field must be visible from this
   * package for the assignment to compile.
   */
  public static void injectLocalFormLoader(CitizenLoginActivity instance,
      LocalFormLoader localFormLoader) {
    instance.localFormLoader = localFormLoader;
  }
}
