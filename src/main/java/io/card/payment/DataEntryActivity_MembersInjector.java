/*
 * Fills DataEntryActivity's injected fields from the two providers handed to create. injectMembers
 * first sets the logout helper through the base activity's injector, then the supported cards
 * preference through this class's own static setter, taking a fresh get() from each provider on
 * every call.
 */
package io.card.payment;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DataEntryActivity_MembersInjector implements MembersInjector<DataEntryActivity> {
  /**
   * Providers are stored rather than values, so each injectMembers call asks them again.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<SupportedCardsPreference> supportedCardsPreferenceProvider;

  private DataEntryActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.supportedCardsPreferenceProvider = supportedCardsPreferenceProvider;
  }

  public static MembersInjector<DataEntryActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    return new DataEntryActivity_MembersInjector(logoutRequestUtilProvider, supportedCardsPreferenceProvider);
  }

  @Override
  public void injectMembers(DataEntryActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectSupportedCardsPreference(instance, supportedCardsPreferenceProvider.get());
  }

  /**
   * Public and static, so it can be called without an injector instance, as injectMembers does
   * with the base class's setter; it assigns the field directly with no null check.
   */
  public static void injectSupportedCardsPreference(
      DataEntryActivity instance, SupportedCardsPreference supportedCardsPreference) {
    instance.supportedCardsPreference = supportedCardsPreference;
  }
}
