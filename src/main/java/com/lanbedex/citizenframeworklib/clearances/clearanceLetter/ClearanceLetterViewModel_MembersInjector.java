/*
 * Supplies a ClearanceLetterViewModel with its data access and file cache dependencies. create
 * wraps the two providers, and injectMembers asks each for a value on every call, data access
 * first, then assigns them through static setters that write the fields without any checks. The
 * providers are held for the injector's lifetime and read only during injection, so building the
 * injector does not call them.
 */
package com.lanbedex.citizenframeworklib.clearances.clearanceLetter;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClearanceLetterViewModel_MembersInjector implements MembersInjector<ClearanceLetterViewModel> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private ClearanceLetterViewModel_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
  }

  public static MembersInjector<ClearanceLetterViewModel> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
    return new ClearanceLetterViewModel_MembersInjector(citizenDataAccessProvider, fileCacheUtilProvider);
  }

  @Override
  public void injectMembers(ClearanceLetterViewModel instance) {
    // Calling this twice on one instance reassigns both fields with whatever the providers return
    // on the second call.
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    injectFileCacheUtil(instance, fileCacheUtilProvider.get());
  }

  public static void injectCitizenDataAccess(ClearanceLetterViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }

  public static void injectFileCacheUtil(ClearanceLetterViewModel instance,
      BaseFileCacheUtil fileCacheUtil) {
    instance.fileCacheUtil = fileCacheUtil;
  }
}
