/*
 * Sets the localFormLoader field of a LocalFormViewModel, asking the provider anew on each
 * injectMembers call. The static setter assigns the field directly, so the field must stay
 * non-private and in this package for the assignment to compile.
 */
package com.lanbedex.citizenframeworklib.forms;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LocalFormViewModel_MembersInjector implements MembersInjector<LocalFormViewModel> {
  private final Provider<LocalFormLoader> localFormLoaderProvider;

  private LocalFormViewModel_MembersInjector(Provider<LocalFormLoader> localFormLoaderProvider) {
    this.localFormLoaderProvider = localFormLoaderProvider;
  }

  public static MembersInjector<LocalFormViewModel> create(
      Provider<LocalFormLoader> localFormLoaderProvider) {
    return new LocalFormViewModel_MembersInjector(localFormLoaderProvider);
  }

  @Override
  public void injectMembers(LocalFormViewModel instance) {
    injectLocalFormLoader(instance, localFormLoaderProvider.get());
  }

  public static void injectLocalFormLoader(LocalFormViewModel instance,
      LocalFormLoader localFormLoader) {
    instance.localFormLoader = localFormLoader;
  }
}
