/*
 * Fills a SubmittedFormViewModel's fields. Four fields of BaseCitizenFormViewModel are set through
 * its injector: server request util, file cache, preferences and data access. Then the view
 * model's own citizenDataAccess field is set, with one value taken from each provider per
 * injectMembers call.
 */
package com.lanbedex.citizenframeworklib.applications;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;
import com.lanbedex.citizenframeworklib.data.CitizenSharedPreferences;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.forms.BaseCitizenFormViewModel_MembersInjector;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SubmittedFormViewModel_MembersInjector implements MembersInjector<SubmittedFormViewModel> {
  private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

  private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

  private final Provider<CitizenSharedPreferences> sharedPreferencesProvider;

  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  /**
   * The view model declares its own citizenDataAccess field beside the base class's, so each field
   * gets its own provider.
   */
  private final Provider<CitizenDataAccess> citizenDataAccessProvider2;

  /**
   * Private; instances come only from create.
   */
  private SubmittedFormViewModel_MembersInjector(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider2) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.fileCacheUtilProvider = fileCacheUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.citizenDataAccessProvider = citizenDataAccessProvider;
    this.citizenDataAccessProvider2 = citizenDataAccessProvider2;
  }

  public static MembersInjector<SubmittedFormViewModel> create(
      Provider<CitizenServerRequestUtil> serverRequestUtilProvider,
      Provider<BaseFileCacheUtil> fileCacheUtilProvider,
      Provider<CitizenSharedPreferences> sharedPreferencesProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider,
      Provider<CitizenDataAccess> citizenDataAccessProvider2) {
    return new SubmittedFormViewModel_MembersInjector(serverRequestUtilProvider, fileCacheUtilProvider, sharedPreferencesProvider, citizenDataAccessProvider, citizenDataAccessProvider2);
  }

  @Override
  public void injectMembers(SubmittedFormViewModel instance) {
    // All base-class fields are set before the subclass field.
    BaseCitizenFormViewModel_MembersInjector.injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    BaseCitizenFormViewModel_MembersInjector.injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    BaseCitizenFormViewModel_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    BaseCitizenFormViewModel_MembersInjector.injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
    // The static type here is SubmittedFormViewModel, so this assigns the subclass's own field and
    // not the base one set on the line above.
    injectCitizenDataAccess(instance, citizenDataAccessProvider2.get());
  }

  /**
   * Static setter that assigns the package-visible field directly.
   */
  public static void injectCitizenDataAccess(SubmittedFormViewModel instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
