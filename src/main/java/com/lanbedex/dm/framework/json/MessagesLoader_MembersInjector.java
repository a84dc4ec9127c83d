/*
 * Assigns the two injected fields of a MessagesLoader: serverRequestUtil and sharedPreferences.
 * injectMembers pulls one value from each provider and passes it to the matching static setter;
 * those setters can also be called directly to place a given value on an instance. The
 * MessagesLoader constructor triggers this injection before either field is used.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MessagesLoader_MembersInjector implements MembersInjector<MessagesLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private MessagesLoader_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {  
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MessagesLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {  
      return new MessagesLoader_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MessagesLoader instance) {  
    // Each call asks both providers again, and serverRequestUtil is assigned before
    // sharedPreferences; whether a provider returns a fresh or a shared object is up to that
    // provider.
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectServerRequestUtil(MessagesLoader instance, BaseServerRequestUtil serverRequestUtil) {  
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(MessagesLoader instance, LanbedexSharedPreferences sharedPreferences) {  
    instance.sharedPreferences = sharedPreferences;
  }
}
