package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings("modifierorder")
public final class DocumentsLoader_MembersInjector implements MembersInjector<DocumentsLoader> {
  private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

  private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

  private DocumentsLoader_MembersInjector(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    this.serverRequestUtilProvider = serverRequestUtilProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Wraps the two providers; nothing is fetched from them until injectMembers runs.
   */
  public static MembersInjector<DocumentsLoader> create(
      Provider<BaseServerRequestUtil> serverRequestUtilProvider,
      Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
    return new DocumentsLoader_MembersInjector(serverRequestUtilProvider, sharedPreferencesProvider);
  }

  /**
   * Each call takes a fresh get() from both providers, so what is shared between instances depends
   * on the providers' scope.
   */
  @Override
  public void injectMembers(DocumentsLoader instance) {
    injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * These static setters write the package-private fields directly and can also be used one at a
   * time.
   */
  public static void injectServerRequestUtil(
      DocumentsLoader instance, BaseServerRequestUtil serverRequestUtil) {
    instance.serverRequestUtil = serverRequestUtil;
  }

  public static void injectSharedPreferences(
      DocumentsLoader instance, LanbedexSharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
