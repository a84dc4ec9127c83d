/*
 * Fills SavedCardsActivity's injected fields from the two providers handed to create.
 * injectMembers sets the logout helper through the base activity's injector first, then the
 * supported cards preference through the static setter below, asking each provider for a value on
 * every call.
 */
package io.card.payment.saved;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.dm.framework.data.SupportedCardsPreference;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SavedCardsActivity_MembersInjector implements MembersInjector<SavedCardsActivity> {
  /**
   * Holding providers rather than values lets every injectMembers call fetch current instances.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<SupportedCardsPreference> supportedCardsPreferenceProvider;

  private SavedCardsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.supportedCardsPreferenceProvider = supportedCardsPreferenceProvider;
  }

  public static MembersInjector<SavedCardsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<SupportedCardsPreference> supportedCardsPreferenceProvider) {
    return new SavedCardsActivity_MembersInjector(logoutRequestUtilProvider, supportedCardsPreferenceProvider);
  }

  @Override
  public void injectMembers(SavedCardsActivity instance) {
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectSupportedCardsPreference(instance, supportedCardsPreferenceProvider.get());
  }

  /**
   * Callable on its own without an injector instance; it writes the package-visible field
   * directly, so a null argument leaves the field null.
   */
  public static void injectSupportedCardsPreference(
      SavedCardsActivity instance, SupportedCardsPreference supportedCardsPreference) {
    instance.supportedCardsPreference = supportedCardsPreference;
  }
}
