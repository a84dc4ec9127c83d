/*
 * Fills the injectable fields of `DocumentDetailsActivity`: the base activity's logout helper
 * first, then the activity's own `CitizenDataAccess`. Each `injectMembers` call pulls a value from
 * both providers, so the instance received depends on how each provider is scoped.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentDetailsActivity_MembersInjector implements MembersInjector<DocumentDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private DocumentDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<DocumentDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new DocumentDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(DocumentDetailsActivity instance) {
    // The inherited field is set through the base activity's injector, keeping the base class's
    // field assignment in one place.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  // This is static so other injectors or tests can set the field without building this injector.
  // It writes a package-visible field directly.
  public static void injectCitizenDataAccess(DocumentDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
