/*
 * Fills ClientListAdapter's imageUtil, sharedPreferences and serverRequestUtil fields from
 * Providers. create stores the three providers, and injectMembers gets one value from each and
 * assigns it through the matching static setter.
 */
package com.lanbedex.dm.framework.adapters;

import com.lanbedex.dm.framework.networking.BaseServerRequestUtil;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.LanbedexSharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ClientListAdapter_MembersInjector implements MembersInjector<ClientListAdapter> {
    private final Provider<BaseImageUtil> imageUtilProvider;

    private final Provider<LanbedexSharedPreferences> sharedPreferencesProvider;

    private final Provider<BaseServerRequestUtil> serverRequestUtilProvider;

    private ClientListAdapter_MembersInjector(Provider<BaseImageUtil> imageUtilProvider,
                                             Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
                                             Provider<BaseServerRequestUtil> serverRequestUtilProvider) {
        this.imageUtilProvider = imageUtilProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.serverRequestUtilProvider = serverRequestUtilProvider;
    }

    public static MembersInjector<ClientListAdapter> create(Provider<BaseImageUtil> imageUtilProvider,
                                                            Provider<LanbedexSharedPreferences> sharedPreferencesProvider,
                                                            Provider<BaseServerRequestUtil> serverRequestUtilProvider) {

        return new ClientListAdapter_MembersInjector(imageUtilProvider, sharedPreferencesProvider, serverRequestUtilProvider);
    }

    @Override
    public void injectMembers(ClientListAdapter instance) {
        // All three fields are set here; the adapter's constructor uses imageUtil and
        // serverRequestUtil right after injection, so both must be set when it returns.
        injectImageUtil(instance, imageUtilProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
        injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    }

    /**
     * Each setter assigns one field directly, so it can also be called alone with a chosen
     * instance.
     */
    public static void injectImageUtil(ClientListAdapter instance, BaseImageUtil imageUtil) {

        instance.imageUtil = imageUtil;
    }

    public static void injectSharedPreferences(ClientListAdapter instance, LanbedexSharedPreferences sharedPreferences) {

        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectServerRequestUtil(ClientListAdapter instance, BaseServerRequestUtil serverRequestUtil) {

        instance.serverRequestUtil = serverRequestUtil;
    }
}
