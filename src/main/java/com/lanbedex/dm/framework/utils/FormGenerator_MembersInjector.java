/*
 * Fills three injected fields of FormGenerator from Dagger providers: the widget resolver, the
 * file cache and the shared preferences. create wraps the providers. injectMembers gets one value
 * from each provider per call and passes it to a static setter that assigns the package-visible
 * field directly.
 */
package com.lanbedex.dm.framework.utils;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FormGenerator_MembersInjector implements MembersInjector<FormGenerator> {
    /**
     * Provider for the nested FormWidgetResolver type, whose value is written to the
     * appFormWidgetResolver field.
     */
    private final Provider<FormGenerator.FormWidgetResolver> appFormWidgetResolverProvider;

    private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    /**
     * Private, so instances come only from create.
     */
    private FormGenerator_MembersInjector(Provider<FormGenerator.FormWidgetResolver> appFormWidgetResolverProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        this.appFormWidgetResolverProvider = appFormWidgetResolverProvider;
        this.fileCacheUtilProvider = fileCacheUtilProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<FormGenerator> create(Provider<FormGenerator.FormWidgetResolver> appFormWidgetResolverProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider) {
        return new FormGenerator_MembersInjector(appFormWidgetResolverProvider, fileCacheUtilProvider, sharedPreferencesProvider);
    }

    @Override
    public void injectMembers(FormGenerator instance) {
        // Fields are assigned in this order: resolver, file cache, preferences; a provider that
        // throws leaves the later fields unset.
        injectAppFormWidgetResolver(instance, appFormWidgetResolverProvider.get());
        injectFileCacheUtil(instance, fileCacheUtilProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Each static setter assigns one field and can be used without the providers.
     */
    public static void injectAppFormWidgetResolver(FormGenerator instance, FormGenerator.FormWidgetResolver appFormWidgetResolver) {
        instance.appFormWidgetResolver = appFormWidgetResolver;
    }

    public static void injectFileCacheUtil(FormGenerator instance, BaseFileCacheUtil fileCacheUtil) {
        instance.fileCacheUtil = fileCacheUtil;
    }

    public static void injectSharedPreferences(FormGenerator instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
