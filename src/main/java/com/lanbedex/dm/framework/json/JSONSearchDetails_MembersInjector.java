/*
 * Fills the sharedPreferences field of a JSONSearchDetails. injectMembers asks the provider for a
 * value on each call and hands it to the static injectSharedPreferences, which can also be called
 * directly with an instance and a value.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class JSONSearchDetails_MembersInjector implements MembersInjector<JSONSearchDetails> {
  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private JSONSearchDetails_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {  
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<JSONSearchDetails> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {  
      return new JSONSearchDetails_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(JSONSearchDetails instance) {  
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectSharedPreferences(JSONSearchDetails instance, LanbedexSharedPreferences sharedPreferences) {  
    instance.sharedPreferences = sharedPreferences;
  }
}
