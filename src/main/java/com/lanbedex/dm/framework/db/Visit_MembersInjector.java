/*
 * Fills a Visit's imageUtil and fragmentUtil fields from two providers. create builds the
 * injector, and injectMembers takes one value from each provider per call. The static inject
 * methods write the package-visible fields directly, which needs this class in the same package as
 * Visit.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Visit_MembersInjector implements MembersInjector<Visit> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<FragmentUtil> fragmentUtilProvider;

  private Visit_MembersInjector(
      Provider<BaseImageUtil> imageUtilProvider, Provider<FragmentUtil> fragmentUtilProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<Visit> create(
      Provider<BaseImageUtil> imageUtilProvider, Provider<FragmentUtil> fragmentUtilProvider) {
    return new Visit_MembersInjector(imageUtilProvider, fragmentUtilProvider);
  }

  @Override
  public void injectMembers(Visit instance) {
    // Each call takes a fresh value from the provider; whether that is a new object depends on the
    // provider's binding.
    injectImageUtil(instance, imageUtilProvider.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  public static void injectImageUtil(Visit instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectFragmentUtil(Visit instance, FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
