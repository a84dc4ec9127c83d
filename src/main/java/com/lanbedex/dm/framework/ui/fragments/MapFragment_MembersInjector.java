/*
 * Sets MapFragment's two injected fields from Dagger providers. create wraps the providers.
 * injectMembers calls get on each provider at injection time and hands the values to the static
 * setters, which write the package-visible fields directly, so this class has to stay in
 * MapFragment's package.
 */
package com.lanbedex.dm.framework.ui.fragments;

import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.FragmentUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<BaseImageUtil> imageUtilProvider;

  private final Provider<FragmentUtil> fragmentUtilProvider;

  private MapFragment_MembersInjector(Provider<BaseImageUtil> imageUtilProvider,
      Provider<FragmentUtil> fragmentUtilProvider) {
    this.imageUtilProvider = imageUtilProvider;
    this.fragmentUtilProvider = fragmentUtilProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<BaseImageUtil> imageUtilProvider,
      Provider<FragmentUtil> fragmentUtilProvider) {
    return new MapFragment_MembersInjector(imageUtilProvider, fragmentUtilProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // get is called anew on each injection, so whether fragments share one instance depends on the
    // providers' scope.
    injectImageUtil(instance, imageUtilProvider.get());
    injectFragmentUtil(instance, fragmentUtilProvider.get());
  }

  public static void injectImageUtil(MapFragment instance, BaseImageUtil imageUtil) {
    instance.imageUtil = imageUtil;
  }

  public static void injectFragmentUtil(MapFragment instance, FragmentUtil fragmentUtil) {
    instance.fragmentUtil = fragmentUtil;
  }
}
