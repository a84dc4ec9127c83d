/*
 * Fills the three injected fields of BaseNewFormInstanceClickListener from providers. create
 * captures the providers. injectMembers then pulls one value from each provider in a fixed order:
 * preferences, then server request util, then file cache util. Each value goes to a static setter.
 * The setters write package-private fields directly, so this class must live in the listener's
 * package, and each setter can also be called alone to set just one field.
 */
package com.lanbedex.dm.framework.listeners;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BaseNewFormInstanceClickListener_MembersInjector implements MembersInjector<BaseNewFormInstanceClickListener> {
    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;
    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;
    private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

    /**
     * Private, so instances are made only through create.
     */
    private BaseNewFormInstanceClickListener_MembersInjector(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
                                                             Provider<BaseServerRequestUtil> serverRequestUtilProvider,
                                                             Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.serverRequestUtilProvider = serverRequestUtilProvider;
        this.fileCacheUtilProvider = fileCacheUtilProvider;
    }

    public static MembersInjector<BaseNewFormInstanceClickListener> create(Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
                                                                           Provider<BaseServerRequestUtil> serverRequestUtilProvider,
                                                                           Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
        return new BaseNewFormInstanceClickListener_MembersInjector(sharedPreferencesProvider,
                serverRequestUtilProvider,
                fileCacheUtilProvider);
    }

    @Override
    public void injectMembers(BaseNewFormInstanceClickListener instance) {
        // Each provider's get() is called once for each listener injected. Whether listeners share
        // the returned objects depends on how each provider is bound.
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectServerRequestUtil(instance, serverRequestUtilProvider.get());
        injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    }

    /**
     * Writes the field as given without any check, so a null argument leaves the field null.
     */
    public static void injectSharedPreferences(BaseNewFormInstanceClickListener instance,
                                               LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectServerRequestUtil(BaseNewFormInstanceClickListener instance,
                                               BaseServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }

    public static void injectFileCacheUtil(BaseNewFormInstanceClickListener instance,
                                           BaseFileCacheUtil fileCacheUtil) {
        instance.fileCacheUtil = fileCacheUtil;
    }
}
