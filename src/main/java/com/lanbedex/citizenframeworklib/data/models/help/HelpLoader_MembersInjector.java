/*
 * Fills HelpLoader's injected data-access field from a provider. create wraps the provider.
 * injectMembers asks it for one CitizenDataAccess on each call and hands that to the static
 * setter, which writes the package-visible field directly, so the field must stay non-private and
 * in this package.
 */
package com.lanbedex.citizenframeworklib.data.models.help;

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HelpLoader_MembersInjector implements MembersInjector<HelpLoader> {
  private final Provider<CitizenDataAccess> citizenDataAccessProvider;

  private HelpLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider) {
    this.citizenDataAccessProvider = citizenDataAccessProvider;
  }

  public static MembersInjector<HelpLoader> create(
      Provider<CitizenDataAccess> citizenDataAccessProvider) {
    return new HelpLoader_MembersInjector(citizenDataAccessProvider);
  }

  @Override
  public void injectMembers(HelpLoader instance) {
    injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
  }

  public static void injectCitizenDataAccess(HelpLoader instance,
      CitizenDataAccess citizenDataAccess) {
    instance.citizenDataAccess = citizenDataAccess;
  }
}
