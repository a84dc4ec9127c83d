/*
 * Fills NoticeDetailsActivity's injected fields from two providers. injectMembers takes a logout
 * request helper and sets it through the base self-service activity injector, then takes a
 * CitizenDataAccess and assigns it to the activity's field. The private constructor leaves create
 * as the only way to get an instance, and injectCitizenDataAccess can be called alone to set just
 * that field.
 */
package com.lanbedex.citizenframeworklib.documents;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class NoticeDetailsActivity_MembersInjector implements MembersInjector<NoticeDetailsActivity> {
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private NoticeDetailsActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<NoticeDetailsActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new NoticeDetailsActivity_MembersInjector(logoutRequestUtilProvider, citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(NoticeDetailsActivity instance) {
    // The base-class field is set before the subclass field, and each provider's get is called
    // once per injection.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(NoticeDetailsActivity instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
