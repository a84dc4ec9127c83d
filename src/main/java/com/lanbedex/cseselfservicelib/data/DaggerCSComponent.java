/*
 * Wires the self-service library's screens, services and loaders to their dependencies. A Builder
 * collects one LanbedexModule and one CitizenModule, and build() hands both to CSComponentImpl,
 * which implements CSComponent. Each public inject(...) call forwards to a private method that
 * fills the target's fields through per-class MembersInjector helpers. The values come from the
 * two modules or from small objects built on the spot. Only the RedirectAuthConfiguration is
 * memoized, through a DoubleCheck provider created in the constructor; every other dependency is
 * requested again on each injection.
 */
package com.lanbedex.cseselfservicelib.data;

import android.content.Context;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.common.CitizenDetailsTabListFragment_MembersInjector;
import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.citizenframeworklib.di.CitizenModule_CitizenDataAccessFactory;
import com.lanbedex.citizenframeworklib.di.CitizenModule_CitizenServerRequestUtilFactory;
import com.lanbedex.citizenframeworklib.di.CitizenModule_CitizenSharedPreferencesFactory;
import com.lanbedex.citizenframeworklib.forms.LocalFormLoader;
import com.lanbedex.citizenframeworklib.login.CitizenLoginActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.login.CitizenLoginRequestUtil_MembersInjector;
import com.lanbedex.citizenframeworklib.payments.PaymentsLoader_MembersInjector;
import com.lanbedex.cseselfservicelib.children.CaseChildrenFragment;
import com.lanbedex.cseselfservicelib.health.CaseHealthInsuranceFragment;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.cseselfservicelib.login.CSELoginRequestUtil;
import com.lanbedex.cseselfservicelib.login.CSESelfServiceMessagingNotificationsService;
import com.lanbedex.cseselfservicelib.payments.CSEPaymentsLoader;
import com.lanbedex.cseselfservicelib.payments.CasePaymentsFragment;
import com.lanbedex.cseselfservicelib.payments.MakePaymentActivity;
import com.lanbedex.cseselfservicelib.payments.MakePaymentActivity_MembersInjector;
import com.lanbedex.cseselfservicelib.payments.PaymentCompleteActivity;
import com.lanbedex.dm.core.logging.AnalyticsTracker;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.dm.framework.di.LanbedexModule_ApplicationFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ContextFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_FormOverviewSessionFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideAnalyticsTrackerFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideBaseFileCacheUtilFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLanbedexSharedPreferencesFactory;
import com.lanbedex.dm.framework.di.LanbedexModule_ProvideLogoutRequestUtilFactory;
import com.lanbedex.dm.framework.login.BiometricAuthenticator;
import com.lanbedex.dm.framework.login.LoginAuthenticatorConfig;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration;
import com.lanbedex.dm.framework.login.RedirectAuthConfiguration_Factory;
import com.lanbedex.dm.framework.messaging.BaseMessagingNotificationService_MembersInjector;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;
import com.lanbedex.dm.framework.ui.activities.BaseLoginActivity_MembersInjector;
import com.lanbedex.dm.framework.ui.fragments.BaseDetailTabListFragment_MembersInjector;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Serves only as an entry point: the private constructor blocks instances, so components are
 * obtained through builder() and the nested Builder.
 */
public final class DaggerCSComponent {
  private DaggerCSComponent() {}

  /**
   * Returns a fresh Builder on every call, so modules set on one builder never show up in a
   * component built from another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable holder for the two modules. Setters return this so calls can be chained, and calling a
   * setter again replaces the module it stored before.
   */
  public static final class Builder {
    private LanbedexModule lanbedexModule;

    private CitizenModule citizenModule;

    private Builder() {}

    public Builder lanbedexModule(LanbedexModule lanbedexModule) {
      // Dagger's checkNotNull throws NullPointerException at once on a null module, so build()
      // only has to detect a module that was never set, not one set to null.
      this.lanbedexModule = Preconditions.checkNotNull(lanbedexModule);
      return this;
    }

    public Builder citizenModule(CitizenModule citizenModule) {
      this.citizenModule = Preconditions.checkNotNull(citizenModule);
      return this;
    }

    /**
     * Both modules are required and have no defaults. build() throws IllegalStateException naming
     * the first unset module, checking LanbedexModule before CitizenModule.
     */
    public CSComponent build() {
      if (lanbedexModule == null) {
        throw new IllegalStateException(LanbedexModule.class.getCanonicalName() + " must be set");
      }
      if (citizenModule == null) {
        throw new IllegalStateException(CitizenModule.class.getCanonicalName() + " must be set");
      }
      // The stored module references pass straight into the component, so calling build() twice
      // yields two components that share the same module objects but each get their own
      // redirect-auth provider.
      return new DaggerCSComponent.CSComponentImpl(lanbedexModule, citizenModule);
    }
  }

  /**
   * Keeps both modules for its whole life and answers every inject call by resolving values
   * through them. Any cached state lives in the two provider fields built in initialize.
   */
  private static final class CSComponentImpl implements CSComponent {
    private final LanbedexModule lanbedexModule;

    private final CitizenModule citizenModule;

    private final CSComponentImpl cSComponentImpl = this;

    /**
     * Lazy handle on the module's Context, used only to feed the RedirectAuthConfiguration factory
     * in initialize.
     */
    Provider<Context> contextProvider;

    /**
     * Wrapped in DoubleCheck, so the first get() builds the configuration and later calls on this
     * component return that same instance. A second component gets its own.
     */
    Provider<RedirectAuthConfiguration> redirectAuthConfigurationProvider;

    CSComponentImpl(LanbedexModule lanbedexModuleParam, CitizenModule citizenModuleParam) {
      this.lanbedexModule = lanbedexModuleParam;
      this.citizenModule = citizenModuleParam;
      // Runs after both module fields are assigned so that the providers exist before any inject
      // call can reach injectCSELoginActivity, which reads redirectAuthConfigurationProvider.
      initialize(lanbedexModuleParam, citizenModuleParam);
    }

    /**
     * Builds a new preference object on each call, over the application taken from LanbedexModule.
     */
    SupportedCardsPreference supportedCardsPreference() {
      return new SupportedCardsPreference(LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Each call reads the application from LanbedexModule again and passes it to the module's
     * analytics provider; nothing is cached in the component.
     */
    FirebaseAnalytics firebaseAnalytics() {
      return LanbedexModule_ProvideAnalyticsFactory.provideAnalytics(
          lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Each call asks LanbedexModule for FirebaseAnalytics again before building the tracker. Whether
     * the same instance comes back is up to the module.
     */
    AnalyticsTracker analyticsTracker() {
      return LanbedexModule_ProvideAnalyticsTrackerFactory.provideAnalyticsTracker(
          lanbedexModule, firebaseAnalytics());
    }

    /**
     * Builds a new authenticator per call over the Lanbedex shared preferences.
     */
    BiometricAuthenticator biometricAuthenticator() {
      return new BiometricAuthenticator(
          LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(
              lanbedexModule));
    }

    /**
     * A new config per call, built over the module's Context rather than the application object
     * used by the neighbouring helpers.
     */
    LoginAuthenticatorConfig loginAuthenticatorConfig() {
      return new LoginAuthenticatorConfig(LanbedexModule_ContextFactory.context(lanbedexModule));
    }

    /**
     * A new loader per call over the application. Only the login activity injection uses it.
     */
    LocalFormLoader localFormLoader() {
      return new LocalFormLoader(LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    /**
     * Shared by both payment activity injections; each one asks the module again, passing the
     * application.
     */
    BaseLogoutRequestUtil baseLogoutRequestUtil() {
      return LanbedexModule_ProvideLogoutRequestUtilFactory.provideLogoutRequestUtil(
          lanbedexModule, LanbedexModule_ApplicationFactory.application(lanbedexModule));
    }

    private void initialize(
        final LanbedexModule lanbedexModuleParam, final CitizenModule citizenModuleParam) {
      // The Context factory must be created first because the RedirectAuthConfiguration factory
      // takes it as input. With the two statements swapped, a null provider would be captured and
      // the first get() would fail.
      this.contextProvider = LanbedexModule_ContextFactory.create(lanbedexModuleParam);
      this.redirectAuthConfigurationProvider =
          DoubleCheck.provider(RedirectAuthConfiguration_Factory.create(contextProvider));
    }

    /**
     * Each public inject override forwards to the private inject method for the same target type
     * and discards its returned instance, which is the same object that was passed in.
     */
    @Override
    public void inject(CSELoginRequestUtil cSELoginRequestUtil) {
      injectCSELoginRequestUtil(cSELoginRequestUtil);
    }

    @Override
    public void inject(CSELoginActivity cSELoginActivity) {
      injectCSELoginActivity(cSELoginActivity);
    }

    @Override
    public void inject(CSESelfServiceMessagingNotificationsService cSESelfServiceMessagingService) {
      injectCSESelfServiceMessagingNotificationsService(cSESelfServiceMessagingService);
    }

    @Override
    public void inject(MakePaymentActivity makePaymentActivity) {
      injectMakePaymentActivity(makePaymentActivity);
    }

    @Override
    public void inject(PaymentCompleteActivity paymentCompleteActivity) {
      injectPaymentCompleteActivity(paymentCompleteActivity);
    }

    @Override
    public void inject(CSEPaymentsLoader cseapiPaymentsLoader) {
      injectCSEPaymentsLoader(cseapiPaymentsLoader);
    }

    @Override
    public void inject(CaseChildrenFragment caseChildrenFragment) {
      injectCaseChildrenFragment(caseChildrenFragment);
    }

    @Override
    public void inject(CaseHealthInsuranceFragment caseHealthInsuranceFragment) {
      injectCaseHealthInsuranceFragment(caseHealthInsuranceFragment);
    }

    @Override
    public void inject(CasePaymentsFragment casePaymentsFragment) {
      injectCasePaymentsFragment(casePaymentsFragment);
    }

    /**
     * Data access and the citizen shared preferences come from CitizenModule, and the rest from
     * LanbedexModule. Each call gets a freshly built SupportedCardsPreference and tracker.
     */
    private CSELoginRequestUtil injectCSELoginRequestUtil(CSELoginRequestUtil instance) {
      CitizenLoginRequestUtil_MembersInjector.injectCitizenDataAccess(
          instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      CitizenLoginRequestUtil_MembersInjector.injectSupportedCardsPreference(
          instance, supportedCardsPreference());
      CitizenLoginRequestUtil_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      // The file cache util is the only value here taken straight from a LanbedexModule factory.
      // The preference and tracker go through the helper methods above, so each is freshly built
      // for this instance.
      CitizenLoginRequestUtil_MembersInjector.injectFileCacheUtil(
          instance, LanbedexModule_ProvideBaseFileCacheUtilFactory.provideBaseFileCacheUtil(lanbedexModule));
      CitizenLoginRequestUtil_MembersInjector.injectSharedPreferences(
          instance,
          CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    private CSELoginActivity injectCSELoginActivity(CSELoginActivity instance) {
      // get() on the DoubleCheck provider, so every login activity injected by this component
      // receives the same RedirectAuthConfiguration, unlike the tracker below, which is rebuilt on
      // each call.
      BaseLoginActivity_MembersInjector.injectRedirectAuthConfiguration(
          instance, redirectAuthConfigurationProvider.get());
      BaseLoginActivity_MembersInjector.injectTracker(instance, analyticsTracker());
      // Same Lanbedex preference factory used for the messaging service, the payment activity and
      // the base fragment members, so all of them see whatever store the module returns.
      BaseLoginActivity_MembersInjector.injectSharedPreferences(
          instance,
          LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(
              lanbedexModule));
      BaseLoginActivity_MembersInjector.injectFormOverviewSession(
          instance, LanbedexModule_FormOverviewSessionFactory.formOverviewSession(lanbedexModule));
      BaseLoginActivity_MembersInjector.injectBiometricAuthenticator(
          instance, biometricAuthenticator());
      BaseLoginActivity_MembersInjector.injectLoginAuthenticatorConfig(
          instance, loginAuthenticatorConfig());
      // Applied last, to the member of the citizen login activity layer; the calls before it fill
      // members declared on the base login activity.
      CitizenLoginActivity_MembersInjector.injectLocalFormLoader(instance, localFormLoader());
      return instance;
    }

    /**
     * Only the Lanbedex shared preferences are set. Nothing from CitizenModule reaches the service.
     */
    private CSESelfServiceMessagingNotificationsService injectCSESelfServiceMessagingNotificationsService(
        CSESelfServiceMessagingNotificationsService instance) {
      BaseMessagingNotificationService_MembersInjector.injectSharedPreferences(
          instance,
          LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(
              lanbedexModule));
      return instance;
    }

    /**
     * The logout util belongs to the base self-service activity. The tracker and Lanbedex preferences
     * are members of the payment activity itself.
     */
    private MakePaymentActivity injectMakePaymentActivity(MakePaymentActivity instance) {
      // The base-class member is filled before the activity's own members, the same base-first
      // order used for the fragments below.
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(
          instance, baseLogoutRequestUtil());
      MakePaymentActivity_MembersInjector.injectAnalyticsTracker(instance, analyticsTracker());
      MakePaymentActivity_MembersInjector.injectLanbedexSharedPreferences(
          instance,
          LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(
              lanbedexModule));
      return instance;
    }

    /**
     * Only the inherited logout util is set. No member specific to this activity is injected here,
     * so nothing from CitizenModule reaches it.
     */
    private PaymentCompleteActivity injectPaymentCompleteActivity(PaymentCompleteActivity instance) {
      BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(
          instance, baseLogoutRequestUtil());
      return instance;
    }

    /**
     * Both members come from CitizenModule. LanbedexModule is not used for the loader.
     */
    private CSEPaymentsLoader injectCSEPaymentsLoader(CSEPaymentsLoader instance) {
      // The data access object is requested from CitizenModule on every injection. Whether two
      // loaders share one instance depends on what that module returns.
      PaymentsLoader_MembersInjector.injectCitizenDataAccess(
          instance, CitizenModule_CitizenDataAccessFactory.citizenDataAccess(citizenModule));
      PaymentsLoader_MembersInjector.injectCitizenServerRequestUtil(
          instance, CitizenModule_CitizenServerRequestUtilFactory.citizenServerRequestUtil(citizenModule));
      return instance;
    }

    /**
     * Two distinct shared-preference members are set, base fragment first. The base detail
     * fragment gets the LanbedexModule store, and the citizen fragment gets the CitizenModule store.
     * Swapping the factories would hand each layer the other's preferences.
     */
    private CaseChildrenFragment injectCaseChildrenFragment(CaseChildrenFragment instance) {
      BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
          instance,
          LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(
              lanbedexModule));
      // Runs after the base member is set. Each call reads the citizen store from CitizenModule
      // again rather than reusing a value cached in the component.
      CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(
          instance,
          CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Same two-store pattern as the children fragment: Lanbedex preferences on the base member,
     * citizen preferences on the citizen member.
     */
    private CaseHealthInsuranceFragment injectCaseHealthInsuranceFragment(
        CaseHealthInsuranceFragment instance) {
      BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
          instance,
          LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(
              lanbedexModule));
      // Identical to the children fragment's second step, so a change to which store the citizen
      // layer receives has to be repeated in all three fragment methods.
      CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(
          instance,
          CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }

    /**
     * Same two-store pattern as the children fragment: Lanbedex preferences on the base member,
     * citizen preferences on the citizen member.
     */
    private CasePaymentsFragment injectCasePaymentsFragment(CasePaymentsFragment instance) {
      BaseDetailTabListFragment_MembersInjector.injectSharedPreferences(
          instance,
          LanbedexModule_ProvideLanbedexSharedPreferencesFactory.provideLanbedexSharedPreferences(
              lanbedexModule));
      // Completes the third copy of the two-store pattern; the payments fragment gets no payment
      // loader or request util here, only the two preference stores.
      CitizenDetailsTabListFragment_MembersInjector.injectSharedPreferences(
          instance,
          CitizenModule_CitizenSharedPreferencesFactory.citizenSharedPreferences(citizenModule));
      return instance;
    }
  }
}
