/*
 * Supplies the citizen data access field of a HelpTopicDetailFragment. Each injectMembers call
 * takes a fresh value from the provider held since create and passes it to the static setter.
 */
package com.lanbedex.citizenframeworklib.help;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpTopicDetailFragment_MembersInjector implements MembersInjector<HelpTopicDetailFragment> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private HelpTopicDetailFragment_MembersInjector(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<HelpTopicDetailFragment> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new HelpTopicDetailFragment_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(HelpTopicDetailFragment instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  /**
   * Static and stateless; it writes the field directly, so a null argument is stored unchanged.
   */
  public static void injectCitizenDataAccess(HelpTopicDetailFragment instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
