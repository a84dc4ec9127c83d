/*
 * Fills the two injected fields of ImageDownloadUtil from Dagger providers. The ImageDownloadUtil
 * constructor requests injection as its last step. Afterwards, execute needs serverRequestUtil to
 * send the image request, and onPostExecute needs fileCacheUtil to save the received bitmap.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ImageDownloadUtil_MembersInjector implements MembersInjector<ImageDownloadUtil> {
    private final Provider<BaseFileCacheUtil> fileCacheUtilProvider;

    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

    private ImageDownloadUtil_MembersInjector(Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
        this.fileCacheUtilProvider = fileCacheUtilProvider;
        this.serverRequestUtilProvider = serverRequestUtilProvider;
    }

    /**
     * The only way to build this injector, as the constructor is private.
     */
    public static MembersInjector<ImageDownloadUtil> create(Provider<BaseFileCacheUtil> fileCacheUtilProvider, Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
        return new ImageDownloadUtil_MembersInjector(fileCacheUtilProvider, serverRequestUtilProvider);
    }

    @Override
    public void injectMembers(ImageDownloadUtil instance) {
        // Takes one value from each provider per call: the file cache first, then the request
        // utility.
        injectFileCacheUtil(instance, fileCacheUtilProvider.get());
        injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    }

    public static void injectFileCacheUtil(ImageDownloadUtil instance, BaseFileCacheUtil fileCacheUtil) {
        instance.fileCacheUtil = fileCacheUtil;
    }

    public static void injectServerRequestUtil(ImageDownloadUtil instance, BaseServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }
}
