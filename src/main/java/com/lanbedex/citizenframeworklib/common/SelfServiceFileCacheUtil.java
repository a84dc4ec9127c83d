package com.lanbedex.citizenframeworklib.common;

import android.content.Context;

import com.lanbedex.dm.framework.utils.BaseFileCacheUtil;

/**
 * File cache of the self service apps, one per process. init must run before getInstance.
 */
public class SelfServiceFileCacheUtil extends BaseFileCacheUtil {

    private static SelfServiceFileCacheUtil instance;

    private SelfServiceFileCacheUtil(Context context) {
        super(context);
    }

    /**
     * Only the first call creates the instance; later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new SelfServiceFileCacheUtil(context);
        }
    }

    public static SelfServiceFileCacheUtil getInstance() {
        if (instance == null) {
            throw new RuntimeException("SelfServiceFileCacheUtil singleton accessed before initialisation.");
        }
        return instance;
    }
}
