/*
 * Fills a SubmittedFormDetailsActivity's injected fields from providers. The base class's logout
 * utility is set through the base injector, then data access and both preference fields are set.
 * Each injectMembers call takes one value from every provider.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SubmittedFormDetailsActivity_MembersInjector implements MembersInjector<SubmittedFormDetailsActivity> {
  /**
   * One provider per field, including the field declared in the base activity.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  /**
   * A second provider of the same preferences type fills the second field; whether both fields get
   * the same object depends on what each provider returns.
   */
  private final Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider;

  /**
   * Private; instances come only from create.
   */
  private SubmittedFormDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenSharedPreferencesProvider = citizenSharedPreferencesProvider;
  }

  public static MembersInjector<SubmittedFormDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenSharedPreferences> citizenSharedPreferencesProvider) {
    return new SubmittedFormDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider, sharedPreferencesProvider, citizenSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SubmittedFormDetailsActivity instance) {
    // The base-class field is set first, then this class's own fields.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCitizenSharedPreferences(instance, citizenSharedPreferencesProvider.get());
  }

  /**
   * These static setters assign the package-visible fields directly, so they work without an
   * injector instance.
   */
  public static void injectCitizenDataAccess(SubmittedFormDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectSharedPreferences(SubmittedFormDetailsActivity instance,
      CitizenSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCitizenSharedPreferences(SubmittedFormDetailsActivity instance,
      CitizenSharedPreferences citizenSharedPreferences) {
    instance.citizenSharedPreferences = citizenSharedPreferences;
  }
}
