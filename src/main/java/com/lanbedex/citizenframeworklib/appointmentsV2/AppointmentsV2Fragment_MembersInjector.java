/*
 * Gives AppointmentsV2Fragment its CustomNavigator: create keeps one provider, and injectMembers
 * takes a value from it and writes it into the fragment's field through the static
 * injectCustomNavigator helper.
 */
package com.lanbedex.citizenframeworklib.appointmentsV2;

import com.lanbedex.citizenframeworklib.navigation.CustomNavigator;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AppointmentsV2Fragment_MembersInjector implements MembersInjector<AppointmentsV2Fragment> {
  private final Provider<CustomNavigator> customNavigatorProvider;

  private AppointmentsV2Fragment_MembersInjector(
      Provider<CustomNavigator> customNavigatorProvider) {
    this.customNavigatorProvider = customNavigatorProvider;
  }

  public static MembersInjector<AppointmentsV2Fragment> create(
      Provider<CustomNavigator> customNavigatorProvider) {
    return new AppointmentsV2Fragment_MembersInjector(customNavigatorProvider);
  }

  @Override
  public void injectMembers(AppointmentsV2Fragment instance) {
    // The navigator is fetched at injection time, so the fragment holds whatever instance the
    // provider returns at that moment.
    injectCustomNavigator(instance, customNavigatorProvider.get());
  }

  /**
   * This is static so a ready navigator can be set without a provider. It writes the field
   * directly, so that field cannot be private.
   */
  public static void injectCustomNavigator(AppointmentsV2Fragment instance,
      CustomNavigator customNavigator) {
    instance.customNavigator = customNavigator;
  }
}
