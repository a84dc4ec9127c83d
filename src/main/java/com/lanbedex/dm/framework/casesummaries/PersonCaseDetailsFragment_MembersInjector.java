/*
 * Dagger members injector that sets a FragmentUtil on PersonCaseDetailsFragment. injectMembers
 * resolves the provider once per call and delegates to the static injectFragmentUtil, which
 * performs the field write.
 */
package com.lanbedex.dm.framework.casesummaries;

import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonCaseDetailsFragment_MembersInjector implements MembersInjector<PersonCaseDetailsFragment> {
  private final Provider<FragmentUtil> fragmentUtilProvider;

  private PersonCaseDetailsFragment_MembersInjector(Provider<FragmentUtil> fragmentUtilProvider) {
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<PersonCaseDetailsFragment> create(
      Provider<FragmentUtil> fragmentUtilProvider) {
    return new PersonCaseDetailsFragment_MembersInjector(fragmentUtilProvider);
  }

  @Override
  public void injectMembers(PersonCaseDetailsFragment instance) {
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  public static void injectFragmentUtil(PersonCaseDetailsFragment instance,
      FragmentUtil fragmentUtil) {
    // Direct assignment, so the target field must not be private.
    instance.fragmentUtil = fragmentUtil;
  }
}
