/*
 * Supplies a FirmsSearchViewModel with its server request helper. create wraps the Dagger
 * provider, and injectMembers reads one value from it and passes it to the static setter that
 * assigns the view model's field.
 */
package com.lanbedex.citizenframeworklib.clearances.firms.search;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FirmsSearchViewModel_MembersInjector implements MembersInjector<FirmsSearchViewModel> {
  private final Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider;

  private FirmsSearchViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    this.citizenServerRequestUtilProvider = citizenServerRequestUtilProvider;
  }

  public static MembersInjector<FirmsSearchViewModel> create(
      Provider<CitizenServerRequestUtil> citizenServerRequestUtilProvider) {
    return new FirmsSearchViewModel_MembersInjector(citizenServerRequestUtilProvider);
  }

  @Override
  public void injectMembers(FirmsSearchViewModel instance) {
    injectCitizenServerRequestUtil(instance, citizenServerRequestUtilProvider.get());
  }

  /**
   * Public and static, so callers can set the field with a ready instance without going through a
   * provider.
   */
  public static void injectCitizenServerRequestUtil(FirmsSearchViewModel instance,
      CitizenServerRequestUtil citizenServerRequestUtil) {
    instance.citizenServerRequestUtil = citizenServerRequestUtil;
  }
}
