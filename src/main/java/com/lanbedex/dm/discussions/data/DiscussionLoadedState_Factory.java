/*
 * Dagger factory that builds a DiscussionLoadedState from a SharedPreferences provider: create
 * wraps the provider once, and each get call reads the provider again and passes the result to
 * newInstance, so every call yields a new DiscussionLoadedState.
 */
package com.lanbedex.dm.discussions.data;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DiscussionLoadedState_Factory implements Factory<DiscussionLoadedState> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private DiscussionLoadedState_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public DiscussionLoadedState get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static DiscussionLoadedState_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new DiscussionLoadedState_Factory(sharedPreferencesProvider);
  }

  public static DiscussionLoadedState newInstance(SharedPreferences sharedPreferences) {
    return new DiscussionLoadedState(sharedPreferences);
  }
}
