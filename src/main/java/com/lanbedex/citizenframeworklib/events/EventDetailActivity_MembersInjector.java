/*
 * Gives an EventDetailActivity its injected values from two stored providers, read once for each
 * injectMembers call. The logout utility is a field of the base self-service activity, so it is
 * handed to that activity's injector helper. The navigation utility is assigned by this class's
 * own static helper. create is the only way to build an injector, because the constructor is
 * private.
 */
package com.lanbedex.citizenframeworklib.events;

import com.lanbedex.citizenframeworklib.base.BaseSelfServiceActivity_MembersInjector;
import com.lanbedex.citizenframeworklib.navigation.NavigationUtil;
import com.lanbedex.dm.framework.networking.BaseLogoutRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Fills an EventDetailActivity's fields. The logout utility is set through the static helper on
 * BaseSelfServiceActivity_MembersInjector.
 */
public final class EventDetailActivity_MembersInjector implements MembersInjector<EventDetailActivity> {
  /**
   * Supplies the value for the field that BaseSelfServiceActivity declares, not one on this
   * activity.
   */
  private final Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider;

  /**
   * Read once for each injected activity, inside injectMembers.
   */
  private final Provider<NavigationUtil> navigationUtilProvider;

  private EventDetailActivity_MembersInjector(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    this.logoutRequestUtilProvider = logoutRequestUtilProvider;
    this.navigationUtilProvider = navigationUtilProvider;
  }

  /**
   * Keeps both providers without calling them; values are fetched only when injectMembers runs.
   */
  public static MembersInjector<EventDetailActivity> create(
      Provider<BaseLogoutRequestUtil> logoutRequestUtilProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    return new EventDetailActivity_MembersInjector(logoutRequestUtilProvider, navigationUtilProvider);
  }

  @Override
  public void injectMembers(EventDetailActivity instance) {
    // The logout utility is assigned before this class's own navigation util field.
    BaseSelfServiceActivity_MembersInjector.injectLogoutRequestUtil(instance, logoutRequestUtilProvider.get());
    injectNavigationUtil(instance, navigationUtilProvider.get());
  }

  /**
   * Static, so it can be called with a ready value and no injector; it does no null check.
   */
  public static void injectNavigationUtil(EventDetailActivity instance,
      NavigationUtil navigationUtil) {
    instance.navigationUtil = navigationUtil;
  }
}
