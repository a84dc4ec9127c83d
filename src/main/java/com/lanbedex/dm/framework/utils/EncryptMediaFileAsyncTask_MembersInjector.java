/*
 * Fills the three injected fields of EncryptMediaFileAsyncTask with values from Dagger providers.
 * create wraps the providers. On every call, injectMembers asks each provider for a value and
 * hands it to the matching static setter. Each setter writes the package-visible field directly,
 * so this class must stay in the task's package.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.upload.UploadHandlerGroup;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EncryptMediaFileAsyncTask_MembersInjector implements MembersInjector<EncryptMediaFileAsyncTask> {
    /**
     * Each provider is asked again for every task injected; whether it returns a shared instance
     * depends on the provider.
     */
    private final Provider<UploadHandlerGroup> uploadHandlerGroupProvider;

    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

    /**
     * Private, so instances come only from create.
     */
    private EncryptMediaFileAsyncTask_MembersInjector(Provider<UploadHandlerGroup> uploadHandlerGroupProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
        this.uploadHandlerGroupProvider = uploadHandlerGroupProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.fileCacheUtilProvider = fileCacheUtilProvider;
    }

    public static MembersInjector<EncryptMediaFileAsyncTask> create(Provider<UploadHandlerGroup> uploadHandlerGroupProvider, Provider<LanbedexSharedPreferences> sharedPreferencesProvider, Provider<BaseFileCacheUtil> fileCacheUtilProvider) {
        return new EncryptMediaFileAsyncTask_MembersInjector(uploadHandlerGroupProvider, sharedPreferencesProvider, fileCacheUtilProvider);
    }

    @Override
    public void injectMembers(EncryptMediaFileAsyncTask instance) {
        // Fields are filled in this order: upload handler group, preferences, file cache; a
        // provider that throws leaves the later fields unset.
        injectUploadHandlerGroup(instance, uploadHandlerGroupProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectFileCacheUtil(instance, fileCacheUtilProvider.get());
    }

    /**
     * Each static setter can be called alone to set one field without a provider.
     */
    public static void injectUploadHandlerGroup(EncryptMediaFileAsyncTask instance, UploadHandlerGroup uploadHandlerGroup) {
        instance.uploadHandlerGroup = uploadHandlerGroup;
    }

    public static void injectSharedPreferences(EncryptMediaFileAsyncTask instance, LanbedexSharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectFileCacheUtil(EncryptMediaFileAsyncTask instance, BaseFileCacheUtil fileCacheUtil) {
        instance.fileCacheUtil = fileCacheUtil;
    }
}
