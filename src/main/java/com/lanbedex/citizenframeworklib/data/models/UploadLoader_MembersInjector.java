/*
 * Sets the citizenDataAccess and serverRequestUtil fields of an UploadLoader from two providers,
 * asking each provider for a fresh value on every injectMembers call. The static setters do the
 * actual assignments, which need those fields to be visible within the package.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.common.CitizenServerRequestUtil;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class UploadLoader_MembersInjector implements MembersInjector<UploadLoader> {
    private final Provider<CitizenDataAccess> citizenDataAccessProvider;
    private final Provider<CitizenServerRequestUtil> serverRequestUtilProvider;

    /**
     * The constructor is private, so instances come only from create.
     */
    private UploadLoader_MembersInjector(Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
        this.citizenDataAccessProvider = citizenDataAccessProvider;
        this.serverRequestUtilProvider = serverRequestUtilProvider;
    }

    public static MembersInjector<UploadLoader> create(Provider<CitizenDataAccess> citizenDataAccessProvider, Provider<CitizenServerRequestUtil> serverRequestUtilProvider) {
        return new UploadLoader_MembersInjector(citizenDataAccessProvider, serverRequestUtilProvider);
    }

    @Override
    public void injectMembers(UploadLoader instance) {
        // Both fields are set here, and UploadLoader's load and parse methods rely on each of
        // them.
        injectCitizenDataAccess(instance, citizenDataAccessProvider.get());
        injectServerRequestUtil(instance, serverRequestUtilProvider.get());
    }

    public static void injectCitizenDataAccess(UploadLoader instance, CitizenDataAccess citizenDataAccess) {
        instance.citizenDataAccess = citizenDataAccess;
    }

    public static void injectServerRequestUtil(UploadLoader instance, CitizenServerRequestUtil serverRequestUtil) {
        instance.serverRequestUtil = serverRequestUtil;
    }
}
